package com.zaltavan.cms.model;

/**
 * A group of home feed entries; the home screen keeps the entries waiting to be shown.
 */
public class ItemGroup {

    public static class Item {
    }
}
