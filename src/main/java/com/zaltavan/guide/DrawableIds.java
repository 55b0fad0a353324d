package com.zaltavan.guide;

import com.zaltavan.R;

/**
 * The guide's drawable resource ids under the names its screens use.
 */
public final class DrawableIds {

    public static final int coupon_bottom = R.drawable.coupon_bottom;
    public static final int coupon_bottom_use = R.drawable.coupon_bottom_use;
    public static final int coupon_header_more = R.drawable.coupon_header_more;
    public static final int coupon_header_more_use = R.drawable.coupon_header_more_use;
    public static final int coupon_header_one = R.drawable.coupon_header_one;
    public static final int coupon_header_one_use = R.drawable.coupon_header_one_use;
    public static final int coupon_header_two = R.drawable.coupon_header_two;
    public static final int coupon_header_two_use = R.drawable.coupon_header_two_use;
    public static final int home_newuser_reds_default = R.drawable.home_newuser_reds_default;
    public static final int ic_cart_normal = R.drawable.ic_cart_normal;
    public static final int ic_cart_selected = R.drawable.ic_cart_selected;
    public static final int ic_doctor_normal = R.drawable.ic_doctor_normal;
    public static final int ic_doctor_special = R.drawable.ic_doctor_special;
    public static final int ic_haitao = R.drawable.ic_haitao;
    public static final int ic_label_all_in = R.drawable.ic_label_all_in;
    public static final int ic_label_closed_loop = R.drawable.ic_label_closed_loop;
    public static final int ic_label_prescription_service = R.drawable.ic_label_prescription_service;
    public static final int ic_label_proprietary = R.drawable.ic_label_proprietary;
    public static final int ic_label_ready_to_drink = R.drawable.ic_label_ready_to_drink;
    public static final int ic_overseas = R.drawable.ic_overseas;
    public static final int ic_vender_other = R.drawable.ic_vender_other;
    public static final int ic_vender_self = R.drawable.ic_vender_self;
    public static final int promotionType11 = R.drawable.promotion_type11;
    public static final int promotionType12 = R.drawable.promotion_type12;
    public static final int promotionType3 = R.drawable.promotion_type3;
    public static final int promotionType6 = R.drawable.promotion_type6;
    public static final int update_top_bg = R.drawable.update_top_bg;
    public static final int v = R.drawable.refresh_loading_light;
    public static final int z = R.drawable.refresh_loading_dark;

    private DrawableIds() {
    }
}
