/*
 * A category tree carried on BaseBean: each Category nests children of the same type and keeps a
 * selected flag and two positions.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.zaltavan.library.base.BaseBean;

import java.io.Serializable;
import java.util.List;

@Keep
public class CategoryEntity extends BaseBean implements Serializable {

    @Expose
    public List<Category> categories;

    @Keep
    public static class Category implements Serializable {
        @Expose
        public long id;
        @Expose
        public String name;
        @Expose
        public int level;
        @Expose
        public int productCount;
        @Expose
        public String parentId;
        @Expose
        public List<Category> children;
        @Expose
        public boolean selected; // 是否是选中的，默认为false
        /**
         * Both positions are -1 until set, which marks them as unassigned.
         */
        public int parentPosition = -1;
        public int selfPosition = -1;

        public Category(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
