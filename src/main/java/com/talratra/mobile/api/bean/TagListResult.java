package com.talratra.mobile.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one category; code 1 on success.
 */
public class TagListResult {
    public int code;
    public List<Tag> tags = new ArrayList<Tag>();

    public List<Tag> getTags() {
        return tags;
    }
}
