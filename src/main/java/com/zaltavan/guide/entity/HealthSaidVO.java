/*
 * Gson-mapped payload holding a list of content entries, a recommend URL and a showAll flag, with
 * SaidContentBean describing each entry by id, introduction, source URL, title and type. Both
 * classes implement Serializable, so the nested beans are serialized along with the outer object.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthSaidVO implements Serializable{
    @Expose
    private ArrayList<SaidContentBean> contentList;
    @Expose
    private String recommendUrl;
    @Expose
    private boolean showAll;

    public ArrayList<SaidContentBean> getContentList() {
        return contentList;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    /**
     * Reads false when the JSON has no showAll, because boolean fields default to false.
     */
    public boolean isShowAll() {
        return showAll;
    }

    public void setContentList(ArrayList<SaidContentBean> contentList) {
        this.contentList = contentList;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public static class SaidContentBean implements Serializable{
        @Expose
        private String id;
        @Expose
        private String introduction;
        @Expose
        private String sourceUrl;
        @Expose
        private String title;
        /**
         * Gson creates the bean through its no-argument constructor, so a missing type field keeps
         * -1 rather than 0.
         */
        @Expose
        private int type = -1;

        public String getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
