package com.zaltavan.bean;

import java.io.Serializable;

/**
 * The gifts of a cart line's promotion.
 */
public class GiftBean implements Serializable {

    /** One gift: its product, name, chosen series ("key:value;...") and picture. */
    public static class Entry implements Serializable {
        public String productId;
        public String name;
        public String seriesSpec;
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
