package com.talratra.mobile.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tailor's categories, with the tags of the first one; code 1 on success.
 */
public class CategoryListResult {
    public int code;
    public List<Category> categories = new ArrayList<Category>();
    public List<Tag> tags = new ArrayList<Tag>();

    public List<Category> getCategories() {
        return categories;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
