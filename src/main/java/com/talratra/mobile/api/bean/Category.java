package com.talratra.mobile.api.bean;

import java.io.Serializable;

/**
 * A first-level category of the personal tailor: its id, name and icon.
 */
public class Category implements Serializable {
    public int categoryId;
    public String name;
    public String iconUrl;

    public int getId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
