/*
 * Wraps a list of CategoryInfo entries for common symptoms, private and exposed through a getter
 * and setter. Serializable, so the list must hold serializable entries to serialize successfully.
 */
package com.zaltavan.api.vo;

import com.zaltavan.guide.entity.CategoryInfo;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常见症状
 */
public class CommonSymptomVO implements Serializable {
    /**
     * Private yet annotated, so Gson still reads it by reflection; code outside uses the
     * accessors.
     */
    @Expose
    private ArrayList<CategoryInfo> categoryinfo;

    //******** get and set *********//
    public ArrayList<CategoryInfo> getCategoryinfo() {
        // Returns the stored list itself, so edits to it change this object.
        return categoryinfo;
    }

    public void setCategoryinfo(ArrayList<CategoryInfo> categoryinfo) {
        this.categoryinfo = categoryinfo;
    }
}
