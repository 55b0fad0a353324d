package com.zaltavan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number display helpers.
 */
public class NumberUtil {

    /** Rounds half up to the given number of decimals: round(4.25, 1) gives 4.3. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
