package com.calsario;

/**
 * The page that led to the current one, as the H5 and React Native pages report it.
 */
public class ReferInfo {
    public static String refer = "";
    public static String referPageCode = "";
    public static String referPageValue = "";
}
