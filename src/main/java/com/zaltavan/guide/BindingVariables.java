package com.zaltavan.guide;

/**
 * Ids of the guide's data-binding variables, as data binding numbers them (0 is "all").
 */
public class BindingVariables {
    public static final int _all = 0;
    public static final int category = 1;
    public static final int categoryBean = 2;
    public static final int categoryInfo = 3;
}
