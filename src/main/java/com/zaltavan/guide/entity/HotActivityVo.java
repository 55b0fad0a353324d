/*
 * Popup data for a hot activity: a server time, a status string and a MobileHomepagePopBean with
 * up to three image and link slots. The nested bean's URL getters turn null into an empty string.
 * getPicUrls and getPicJumpUrls walk slots 1 to 3 with the same test, so the two lists have the
 * same length and index i in each refers to the same slot. getHomeDialogType ties the object to
 * the BaseHomeDialogVo contract.
 */
package com.zaltavan.guide.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 热点活动弹窗vo
 */

public class HotActivityVo implements BaseHomeDialogVo {

    private long serverTime;
    private String status;
    /**
     * Stays null when the response carries no mobileHomepagePop object, so callers must check it
     * before reading any slot.
     */
    private MobileHomepagePopBean mobileHomepagePop;

    public MobileHomepagePopBean getMobileHomepagePop() {
        return mobileHomepagePop;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getStatus() {
        return status;
    }

    public void setMobileHomepagePop(MobileHomepagePopBean mobileHomepagePop) {
        this.mobileHomepagePop = mobileHomepagePop;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the fixed value 5 no matter what the fields hold.
     */
    @Override
    public int getHomeDialogType() {
        return 5;
    }

    public static class MobileHomepagePopBean {

        private int dailybegin;
        private int dailyend;
        private int effectiveUserType;
        private int id;
        private String img1;
        private String img2;
        private String img3;
        private String name;
        private int status;
        private String url1;
        private String url2;
        private String url3;

        public int getDailybegin() {
            return dailybegin;
        }

        public int getDailyend() {
            return dailyend;
        }

        public int getEffectiveUserType() {
            return effectiveUserType;
        }

        public int getId() {
            return id;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Null and empty both come back as "", so callers never receive null from the three URL
         * getters.
         */
        public String getUrl1() {
            if (!TextUtils.isEmpty(url1)) {
                return url1;
            }
            return "";
        }

        public String getUrl2() {
            if (!TextUtils.isEmpty(url2)) {
                return url2;
            }
            return "";
        }

        public String getUrl3() {
            if (!TextUtils.isEmpty(url3)) {
                return url3;
            }
            return "";
        }

        public void setDailybegin(int dailybegin) {
            this.dailybegin = dailybegin;
        }

        public void setDailyend(int dailyend) {
            this.dailyend = dailyend;
        }

        public void setEffectiveUserType(int effectiveUserType) {
            this.effectiveUserType = effectiveUserType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setUrl3(String url3) {
            this.url3 = url3;
        }


        /**
         * A slot counts only when both its link and its image are non-empty. Example: url1="a",
         * img1="x", url2="", img2="y", url3="c", img3="z" gives ["a","c"]. With no complete slot
         * the result is an empty list, not null.
         */
        public List<String> getPicJumpUrls() {
            List<String> items = new ArrayList<>();
            // TextUtils.isEmpty also accepts null, so the raw img fields need no separate null
            // check.
            if (!TextUtils.isEmpty(getUrl1()) && !TextUtils.isEmpty(getImg1())) {
                items.add(getUrl1());
            }
            if (!TextUtils.isEmpty(getUrl2()) && !TextUtils.isEmpty(getImg2())) {
                items.add(getUrl2());
            }
            if (!TextUtils.isEmpty(getUrl3()) && !TextUtils.isEmpty(getImg3())) {
                items.add(getUrl3());
            }
            return items;
        }


        /**
         * Uses the same per-slot test as getPicJumpUrls, so the example there gives ["x","z"].
         * Changing the test in only one of the two methods would misalign image and link
         * positions.
         */
        public List<String> getPicUrls() {
            List<String> items = new ArrayList<>();
            if (!TextUtils.isEmpty(getUrl1()) && !TextUtils.isEmpty(getImg1())) {
                items.add(getImg1());
            }
            if (!TextUtils.isEmpty(getUrl2()) && !TextUtils.isEmpty(getImg2())) {
                items.add(getImg2());
            }
            if (!TextUtils.isEmpty(getUrl3()) && !TextUtils.isEmpty(getImg3())) {
                items.add(getImg3());
            }
            return items;
        }
    }
}
