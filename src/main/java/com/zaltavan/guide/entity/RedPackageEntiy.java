/*
 * Wraps one RedPackage under the data key, holding a price, a remaining amount and a share id as
 * strings. The getters never return null: TextUtils.isEmpty treats null and "" alike, so both come
 * back as "".
 */
package com.zaltavan.guide.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class RedPackageEntiy {

    @Expose
    public RedPackage data;

    public static class RedPackage {
        @Expose
        public String allPrice; // 拼团商品原价
        @Expose
        public String remainingPrice; // 拼团商品剩余总金额
        @Expose
        public String shareId; // 本次拼团分享的id

        public String getAllPrice() {
            if (!TextUtils.isEmpty(allPrice)) {
                return allPrice;
            }
            return "";
        }

        public String getRemainingPrice() {
            if (!TextUtils.isEmpty(remainingPrice)) {
                return remainingPrice;
            }
            return "";
        }

        public String getShareId() {
            if (!TextUtils.isEmpty(shareId)) {
                return shareId;
            }
            return "";
        }
    }
}
