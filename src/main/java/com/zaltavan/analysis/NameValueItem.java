/*
 * Plain holder of an int sortOrder, a title and an id; no logic.
 */
package com.zaltavan.analysis;

public class NameValueItem {
    public int sortOrder;
    public String title;
    public String id;
}
