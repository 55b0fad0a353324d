/*
 * Gson-mapped promotion data for a product, made of boolean is_* flags, slogan strings and four
 * promotion objects built from two bean types. IsEduGiftPromotionBean holds proMzsets tiers, each
 * with a price, a quantity and gift entries. IsEduOffPromotionBean holds proMjsets tiers with only
 * an id, a promotionId, a price and a quantity. The underscored field names bind directly to the
 * JSON keys under Gson's default naming.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewProductDetailActVo {
    /**
     * Typed as IsEduOffPromotionBean although the key is is_jian_off_promotion; both off-promotion
     * keys share this shape, just as both gift-promotion keys share IsEduGiftPromotionBean.
     */
    @Expose
    public IsEduOffPromotionBean is_jian_off_promotion;
    @Expose
    public boolean is_combo;
    @Expose
    public String slogan_mez;
    @Expose
    public String slogan_mjz;
    @Expose
    public IsEduOffPromotionBean is_edu_off_promotion;
    @Expose
    public boolean is_full_edu_gift;
    @Expose
    public boolean is_full_jian_off;
    @Expose
    public boolean is_series;
    @Expose
    public boolean is_full_edu_off;
    @Expose
    public String slogan;
    @Expose
    public IsEduGiftPromotionBean is_edu_gift_promotion;
    @Expose
    public boolean is_fullgift;
    @Expose
    public String slogan_mej;
    @Expose
    public IsEduGiftPromotionBean is_jian_gift_promotion;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a list or a map of
     * generic values; callers must check the type before casting.
     */
    @Expose
    public Object service_list;
    @Expose
    public boolean is_fulloff;
    @Expose
    public String slogan_mjj;
    @Expose
    public String main_attr;
    @Expose
    public boolean is_full_jian_gift;
    @Expose
    public String slogan_tc;



    public static class IsEduGiftPromotionBean {
        @Expose
        public String endtime;
        @Expose
        public int promotionId;
        @Expose
        public List<ProMzsetsBean> proMzsets;
        @Expose
        public String starttime;

        public static class ProMzsetsBean {
            @Expose
            public double price;
            @Expose
            public double quantity;
            @Expose
            public List<GiftsBean> gifts;

            public static class GiftsBean {
                /**
                 * The gift counts are ints while the tier price and quantity above are doubles; a
                 * fractional JSON number here makes Gson's int parsing fail, while the double
                 * fields accept whole and fractional numbers alike.
                 */
                @Expose
                public int quantity; //赠品总数量
                @Expose
                public int quantityCount;//赠品剩余数量
                @Expose
                public String mainimg6;
                @Expose
                public int limitCount;//会员限购数量
                @Expose
                public int productId;
                @Expose
                public int takeCount;//会员领取的数量
            }
        }
    }

    public static class IsEduOffPromotionBean {
        @Expose
        public String endtime;
        @Expose
        public int promotionId;
        @Expose
        public List<ProMjsetsBean> proMjsets;
        @Expose
        public String starttime;

        public static class ProMjsetsBean {
            @Expose
            public int id;
            @Expose
            public int promotionId;
            @Expose
            public double quantity;
            @Expose
            public double price;
        }
    }
}
