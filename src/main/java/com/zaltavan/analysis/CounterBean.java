package com.zaltavan.analysis;

/**
 * Count Counter Bean
 */
public class CounterBean {
    /**
     * Counter that starts at zero.
     */
    public int value = 0;
}
