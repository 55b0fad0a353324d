package com.zaltavan.util;

/**
 * Keys of the second-level product catalogs that ChatOpener maps to a consult department
 * (ChatOpener.initCategoryMap); a product page passes its second catalog id, which is looked up
 * under these keys.
 */
public class Constants {

    public static final String DEPT_01 = "10001";
    public static final String DEPT_02 = "10002";
    public static final String DEPT_03 = "10003";
    public static final String DEPT_04 = "10004";
    public static final String DEPT_05 = "10005";
    public static final String DEPT_06 = "10006";
    public static final String DEPT_07 = "10007";
    public static final String DEPT_08 = "10008";
    public static final String DEPT_09 = "10009";
    public static final String DEPT_10 = "10010";
    public static final String DEPT_11 = "10011";
    public static final String DEPT_12 = "10012";
    public static final String DEPT_13 = "10013";
    public static final String DEPT_14 = "10014";
    public static final String DEPT_15 = "10015";
    public static final String DEPT_16 = "10016";
    public static final String DEPT_17 = "10017";
    public static final String DEPT_18 = "10018";
    public static final String DEPT_19 = "10019";
    public static final String DEPT_20 = "10020";
    public static final String DEPT_21 = "10021";
    public static final String DEPT_22 = "10022";
    public static final String DEPT_23 = "10023";
    public static final String DEPT_24 = "10024";
    public static final String DEPT_25 = "10025";
    public static final String DEPT_26 = "10026";
    public static final String DEPT_27 = "10027";
    public static final String DEPT_28 = "10028";
    public static final String DEPT_29 = "10029";

    /**
     * The catalog whose department takes the consults of the few products that the product pages
     * route by product number (department 100021, the one the special SKUs of
     * ChatOpener.initSkuMap go to).
     */
    public static final String SPECIAL_PRODUCT_CATEGORY = DEPT_29;
}
