package com.talratra.mobile.api.bean;

import java.io.Serializable;

/**
 * A tag of a category that the user can pick for the personal tailor.
 */
public class Tag implements Serializable {
    public int tagId;
    public int categoryId;
    public String name;

    public int getId() {
        return tagId;
    }

    public String getName() {
        return name;
    }
}
