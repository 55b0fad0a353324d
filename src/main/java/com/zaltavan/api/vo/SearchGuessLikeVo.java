/*
 * Parses a guessed-products reply: a message, a string return code and a list of item beans, all
 * reached through plain getters and setters. The list is null when its key is missing, so callers
 * must check it before iterating. Only getItemId adds logic, replacing a missing id with an empty
 * string.
 */
package com.zaltavan.api.vo;

import android.text.TextUtils;

import java.util.List;

public class SearchGuessLikeVo {

    private String msg;
    /**
     * A String, so compare it as text; Gson turns a numeric JSON value into its text, so 200
     * arrives as "200".
     */
    private String rtn_code;
    private List<GuessYouWantItemsBean> guessYouWantItems;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRtn_code() {
        return rtn_code;
    }

    public void setRtn_code(String rtn_code) {
        this.rtn_code = rtn_code;
    }

    public List<GuessYouWantItemsBean> getGuessYouWantItems() {
        return guessYouWantItems;
    }

    public void setGuessYouWantItems(List<GuessYouWantItemsBean> guessYouWantItems) {
        this.guessYouWantItems = guessYouWantItems;
    }

    public static class GuessYouWantItemsBean {

        private String img;
        private String itemId;
        private String productName;
        /**
         * recommendSort and areaItemId are ints, so a missing or null key leaves 0.
         */
        private int recommendSort;
        private String userId;
        private int areaItemId;
        private String recommendType;
        private String recommendReason;

        public int getAreaItemId() {
            return areaItemId;
        }

        public void setAreaItemId(int areaItemId) {
            this.areaItemId = areaItemId;
        }

        public String getRecommendType() {
            return recommendType;
        }

        public void setRecommendType(String recommendType) {
            this.recommendType = recommendType;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public void setRecommendReason(String recommendReason) {
            this.recommendReason = recommendReason;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so callers never get null from this getter:
         * null gives "", "" gives "", and "1024" gives "1024". The raw field itself can still be
         * null.
         */
        public String getItemId() {
            if(!TextUtils.isEmpty(itemId))
                return itemId;
            return "";
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getRecommendSort() {
            return recommendSort;
        }

        public void setRecommendSort(int recommendSort) {
            this.recommendSort = recommendSort;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
