package com.zaltavan.guide.category.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 一级分类数据
 */
@Keep
public class CategoryBean {

    private List<CategoryInfo> categoryList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * One first-level category; selected is set on the client for the highlighted tab.
     */
    @Keep
    public static class CategoryInfo {

        private int id;
        private String name;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
