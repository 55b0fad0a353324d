package com.zaltavan.util;

import java.math.BigDecimal;

/**
 * Money sums without binary floating point drift (0.1 + 0.2 gives 0.3).
 */
public class DecimalMath {

    public static double sum(double first, double second) {
        return BigDecimal.valueOf(first).add(BigDecimal.valueOf(second)).doubleValue();
    }

    /** first minus second. */
    public static double subtract2(double first, double second) {
        return BigDecimal.valueOf(first).subtract(BigDecimal.valueOf(second)).doubleValue();
    }
}
