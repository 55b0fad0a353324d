package com.zaltavan.guide;

import com.zaltavan.R;

/**
 * The guide's layout resource ids under the names its screens use.
 */
public final class LayoutIds {

    public static final int A = R.layout.home_change_root_default_floor;
    public static final int M = R.layout.home_change_refresh_header;
    public static final int attrFilterPopup = R.layout.attr_filter_popup;
    public static final int defaultFloor = R.layout.default_floor;
    public static final int dialog_health_gift = R.layout.dialog_health_gift;
    public static final int dialog_home_hot_act = R.layout.dialog_home_hot_act;
    public static final int dialog_new_user_gift = R.layout.dialog_new_user_gift;
    public static final int dialog_new_user_red = R.layout.dialog_new_user_red;
    public static final int dialog_old_person_coupon = R.layout.dialog_old_person_coupon;
    public static final int dialog_timeout_coupon = R.layout.dialog_timeout_coupon;
    public static final int dialog_update_apk = R.layout.dialog_update_apk;
    public static final int filterItem = R.layout.filter_item;
    public static final int fourIconsFloor = R.layout.four_icons_floor;
    public static final int fragmentFilter = R.layout.fragment_filter;
    public static final int fragmentProductListQa = R.layout.fragment_product_list_qa;
    public static final int fragmentSymptomFindMedicine = R.layout.guide_fragment_symptom_find_medicine;
    public static final int fragment_brand = R.layout.fragment_brand;
    public static final int fragment_home_change = R.layout.fragment_home_change;
    public static final int fragment_product_list_qa = R.layout.fragment_product_list_qa;
    public static final int gridFiveFloor = R.layout.grid_five_floor;
    public static final int guide_fragment_category = R.layout.guide_fragment_category;
    public static final int healthUsShareFloor = R.layout.health_us_share_floor;
    public static final int inquiryFloor = R.layout.inquiry_floor;
    public static final int itemFilterAttr = R.layout.item_filter_attr;
    public static final int itemFilterGroup = R.layout.item_filter_group;
    public static final int itemFilterPrice = R.layout.item_filter_price;
    public static final int itemProduct = R.layout.item_product;
    public static final int itemProductImage = R.layout.item_product_image;
    public static final int itemPromotion = R.layout.item_promotion;
    public static final int itemSearchCueWord = R.layout.item_search_cue_word;
    public static final int itemSymptomFindMedicine = R.layout.item_symptom_find_medicine;
    public static final int item_activity = R.layout.item_activity;
    public static final int item_border = R.layout.item_border;
    public static final int item_brand_attr = R.layout.item_brand_attr;
    public static final int item_brand_header = R.layout.item_brand_header;
    public static final int item_brand_index = R.layout.item_brand_index;
    public static final int item_category_banner = R.layout.item_category_banner;
    public static final int item_category_title = R.layout.item_category_title;
    public static final int item_consult = R.layout.item_consult;
    public static final int item_consult_bottom = R.layout.item_consult_bottom;
    public static final int item_consult_bottom_line = R.layout.item_consult_bottom_line;
    public static final int item_consult_line = R.layout.item_consult_line;
    public static final int item_consult_middle = R.layout.item_consult_middle;
    public static final int item_doctor_info = R.layout.item_doctor_info;
    public static final int item_doctor_tips = R.layout.item_doctor_tips;
    public static final int item_everyone_search = R.layout.item_everyone_search;
    public static final int item_find_medicine = R.layout.item_find_medicine;
    public static final int item_find_medicine_child = R.layout.item_find_medicine_child;
    public static final int item_first_category = R.layout.item_first_category;
    public static final int item_footer = R.layout.item_footer;
    public static final int item_grid_five = R.layout.item_grid_five;
    public static final int item_health_share_product = R.layout.item_health_share_product;
    public static final int item_maps_product = R.layout.item_maps_product;
    public static final int item_new_user_coupon = R.layout.item_new_user_coupon;
    public static final int item_old_person_coupon = R.layout.item_old_person_coupon;
    public static final int item_prescription = R.layout.item_prescription;
    public static final int item_present = R.layout.item_present;
    public static final int item_product_horizontal = R.layout.item_product_horizontal;
    public static final int item_product_vertical = R.layout.item_product_vertical;
    public static final int item_qa_product = R.layout.item_qa_product;
    public static final int item_qa_question = R.layout.item_qa_question;
    public static final int item_recommends = R.layout.item_recommends;
    public static final int item_second_category = R.layout.item_second_category;
    public static final int item_shop = R.layout.item_shop;
    public static final int item_symptom = R.layout.item_symptom;
    public static final int item_symptom_shop = R.layout.item_symptom_shop;
    public static final int item_timeout_coupon = R.layout.item_timeout_coupon;
    public static final int item_tip = R.layout.item_tip;
    public static final int item_tip_ex = R.layout.item_tip_ex;
    public static final int loadMoreFooter = R.layout.load_more_footer;
    public static final int mapsFloor = R.layout.maps_floor;
    public static final int minGridFiveFloor = R.layout.min_grid_five_floor;
    public static final int multiBannersFloor = R.layout.multi_banners_floor;
    public static final int newPersonSaleFloor = R.layout.new_person_sale_floor;
    public static final int noticeView = R.layout.guide_notice_view;
    public static final int oneColumnFloor = R.layout.one_column_floor;
    public static final int oneTwoFloor = R.layout.one_two_floor;
    public static final int q = R.layout.home_change_root_gold_level_floor;
    public static final int qrqmButtonItem = R.layout.qrqm_button_item;
    public static final int recommendAct = R.layout.recommend_act;
    public static final int recommendAd = R.layout.recommend_ad;
    public static final int recommendDivider = R.layout.recommend_divider;
    public static final int recommendGoods = R.layout.recommend_goods;
    public static final int singleBannerFloor = R.layout.single_banner_floor;
    public static final int singleImageFloor = R.layout.single_image_floor;
    public static final int sortPopup = R.layout.sort_popup;
    public static final int symptomFindMedicineFloor = R.layout.symptom_find_medicine_floor;
    public static final int systemNoticeFloor = R.layout.system_notice_floor;

    private LayoutIds() {
    }
}
