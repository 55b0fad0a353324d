/*
 * Holds the parsed second-level category response: a banner list and a list of category groups,
 * each with its own list of subcategories. CategoryViewModel turns the banners into one
 * BannerEntity, each group into a TitleEntity and each subcategory into a CategoryEntity. The
 * lists have no setters, and any of them may be null, which the view model checks before use.
 */
package com.zaltavan.guide.category.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 二级分类（或者三级分类）数据
 */
@Keep
public class SecCategoryBean {

    /**
     * Null or empty means no banner row is built.
     */
    private List<Banner> categoryBanners;
    /**
     * Null or empty means no title or subcategory rows are built.
     */
    private List<Category> categoryinfo;

    public List<Banner> getCategoryBanners() {
        return categoryBanners;
    }

    public List<Category> getCategoryinfo() {
        return categoryinfo;
    }

    /**
     * One banner; BannerEntity reads getBannerUrl from each one to build its URL list.
     */
    @Keep
    public static class Banner {

        /**
         * Boxed Integer fields stay null when unset, so unboxing them into int throws.
         */
        private Integer id;
        private Integer categoryId;
        private String bannerUrl;
        private String bannerTitle;
        private Integer orderId;
        private String content;
        /**
         * Typed Object, so these hold whatever the parser produced, and readers must check the
         * type before casting.
         */
        private Object lastUpdateDate;
        private Object lastOperator;

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getContent() {
            return content;
        }

        public Integer getId() {
            return id;
        }

        public Object getLastOperator() {
            return lastOperator;
        }

        public Object getLastUpdateDate() {
            return lastUpdateDate;
        }

        public Integer getOrderId() {
            return orderId;
        }

        /**
         * The only setter in Banner.
         */
        public void setId(Integer id) {
            this.id = id;
        }
    }

    /**
     * One group: getName supplies the title row text and getThridCategory supplies its subcategory
     * rows.
     */
    @Keep
    public static class Category {

        private Integer id;
        private String name;
        private String icon;
        private String subtitle;
        private String content;
        private Integer fatherId;
        private Integer triggerType;
        private Integer type;
        /**
         * May be null, in which case the group has a title row and no entries.
         */
        private List<SubCategory> thridCategory;

        public String getContent() {
            return content;
        }

        public Integer getFatherId() {
            return fatherId;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<SubCategory> getThridCategory() {
            return thridCategory;
        }

        public Integer getTriggerType() {
            return triggerType;
        }

        public Integer getType() {
            return type;
        }

        /**
         * Leaf entry; CategoryViewModel wraps each one in its own CategoryEntity row.
         */
        @Keep
        public static class SubCategory {
            private Integer id;
            private String name;
            private String icon;
            private String subtitle;
            private String content;
            private Integer fatherId;
            private Integer triggerType;
            private Integer type;
            private Integer hitBiCat;
            private Integer bannerStatus;
            /**
             * A primitive, so it is 0 when unset, unlike the boxed fields, which are null.
             */
            private int gotoType;

            public Integer getBannerStatus() {
                return bannerStatus;
            }

            public String getContent() {
                return content;
            }

            public Integer getFatherId() {
                return fatherId;
            }

            public int getGotoType() {
                return gotoType;
            }

            public Integer getHitBiCat() {
                return hitBiCat;
            }

            public String getIcon() {
                return icon;
            }

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public Integer getTriggerType() {
                return triggerType;
            }

            public Integer getType() {
                return type;
            }
        }
    }
}
