package com.zaltavan.util;

/**
 * A button an H5 page puts in the native title bar: its label, the callback id it answers
 * with, its icon address and its menu type.
 */
public class NamedItem {
    private final String label;
    private final int code;
    private final String value;
    private final int menuType;

    public NamedItem(String label, int code, String value, int menuType) {
        this.label = label;
        this.code = code;
        this.value = value;
        this.menuType = menuType;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    /** The icon address. */
    public String getValue() {
        return value;
    }

    public int getMenuType() {
        return menuType;
    }
}
