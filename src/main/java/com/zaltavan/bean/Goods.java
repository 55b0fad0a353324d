/*
 * Holds one product as the cart, listings and search results use it: listing fields, cart state
 * (quantity, selected, stock), promotion and prescription data, and a second block of search-hit
 * fields. Several getters derive answers from int codes: status, promotionType, flagType with
 * protocol, saleType with priority, and goodsType. The private flagged mark is shared state that
 * getPromotionLabel and isFlagged set and nothing clears. setPromotionType runs getPromotionLabel,
 * so assigning type 14 sets that mark at once.
 */
package com.zaltavan.bean;

import com.zaltavan.cart2.ShoppingItem;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Goods implements Serializable {

    //商品Id
    public String productId;
    //属于哪个标签组
    public String groupId;
    public String productType;
    //商品名称
    public String goodsName;
    public String title;
    public String subtitle;
    public String tag;
    public String deliveryType;
    public String serviceType;
    //商品图片地址
    public String imageUrl;
    public String remark;
    //价格
    public double price;
    //商品重量
    public double weight;
    //商品颜色
    public String color;
    public int saleType;
    //商品折扣率
    public double discountRate;
    public String size;
    public int flagType;
    //商品体积
    public double volume;
    public int height;
    public int width;
    public int length;
    public int depth;
    public String material;

    private int status;

    @Override
    public int hashCode(){
        // Hashes every listed field, including the private status, so two instances holding the
        // same values give the same code; equals below depends on this value.
        return HashUtil.hash(productId, groupId, productType, goodsName, title, subtitle, tag,
                deliveryType, serviceType, imageUrl, remark, price, weight, color, saleType,
                discountRate, size, flagType, promotionType, volume, height, width, length, depth, material,
                status, shopName, shopId, brandName, goodsType, quantity, selected, stock, limit, sold, specification);
    }

    @Override
    public boolean equals(Object obj){
        if (obj == null){
            return false;
        }
        if (obj instanceof Goods){
            // Two Goods are equal when their hashCode values match; no field is compared directly.
            if (this.hashCode() == ((Goods) obj).hashCode()){
                return true;
            }
        }
        return false;
    }

    //商品数量
    public int quantity = 1;
    //商品规格
    public String specification;

    public String unit;
    public String deliTime;

    /**
     * 商品处方类型
     */
    public int getPrescriptionType() {
        return resolvePrescriptionType(flagType, protocol);
    }

    public int resolvePrescriptionType(int productDoctorType, String bussinessType) {
        int type = 0;

        // flagType 0, 1 or 3 maps to 1, 2 maps to 2, and any other value leaves 0.
        switch (productDoctorType) {
            case 0:
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 1;
                break;
            default:
                break;

        }

        // Protocol TCP overrides the flag result: flagType 2 with protocol TCP gives 3, not 2.
        // Calling equals on the literal means a null protocol simply skips this step.
        if ("TCP".equals(bussinessType)) {
            type = 3;
        }

        return type;
    }


    public String protocol;

    /** 推荐算法标识（浏览历史删除时回传） */
    public String algorithmId;

    private boolean flagged;

    //已售
    public int sold;
    //限购数量
    public int limit;
    public boolean selected;

    public String shopId;
    //门店名称
    public String shopName;
    //品牌
    public String brandName;
    public int promotionType;
    public String categoryName;
    public String brief;
    public int goodsType;

    public String updateTime;

    public int stockKind;
    public int label;

    //商品库存
    public int stock;

    public boolean hasCoupon;

    /**
     * Defaults to 0, so isGift stays false until priority is set above zero.
     */
    public int priority = 0;

    public boolean isUnavailable() {
        // Status codes 2 and 3 count as unavailable, and any other value, including the default 0,
        // counts as available.
        return status == 3  || status == 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAvailable() {
        return !isUnavailable();
    }

    /** Clearance goods: promotion type 8, labelled "清仓". */
    public boolean isClearance() {
        return promotionType == 8;
    }

    public static boolean isPrescription(int prescriptionType) {
        return prescriptionType == 16;
    }

    public static boolean isCrossBorderType(int goodType){
        return (goodType == 16);
    }
    public boolean isCrossBorder() {
        return goodsType == 16;
    }

    public String getPromotionLabel() {
        switch (promotionType) {
            case 1:
                return "促销";
            case 2:
                return "独家";
            case 3:
                return "惊爆价";
            case 4:
                return "进口";
            case 5:
                return "预售";
            case 6:
                return "抢购";
            case 7:
                return "热卖";
            case 8:
                return "清仓";
            case 9:
                return "人气";
            case 10:
                return "有赠品";
            case 11:
                return "新品";
            case 12:
                return "特价";
            case 13:
                return "首发";
            case 14:
                // Side effect: a group-buy promotion (14) marks the goods flagged, and the mark
                // stays even if promotionType changes later.
                flagged = true;
                return "团购";
            case 15:
                return "超值";
            default:
                return "";
        }
    }

    public boolean isGift() {
        return saleType == 8 && priority > 0;
    }

    public boolean isFlagged() {
        // flagType 1 sets the flag permanently, so later calls still return true after flagType
        // changes.
        if (flagType == 1) {
            flagged = true;
        }
        return flagged;
    }

    /**
     * 构造一个商品
     *
     * @param goodsName     名称
     * @param quantity        数量
     * @param price
     * @param imgUrl
     */
    public Goods(String goodsName, int quantity, double price, String imgUrl) {
        this.goodsName = goodsName;
        this.quantity = quantity;
        this.price = price;
        this.imageUrl = imgUrl;
    }

    public Goods() {
    }

    public Goods(ShoppingItem shoppingItem) {
        // Concatenating with an empty string turns the item id into its text form.
        productId = "" + shoppingItem.itemId;
        productType = shoppingItem.productNo;
        quantity = shoppingItem.itemcount;
        label = shoppingItem.itemtype;
        stockKind = shoppingItem.status;
        updateTime = shoppingItem.updateTime;
    }
    /**
     * 解析逗号分隔的条目，每条形如 x_skuId_y，skuId 可能为 "null"
     */
    public void parseSkuIds(String str) {
        // Null or empty input is a no-op.
        if (str == null || str.equals("")) {
            return;
        }
        String[] vals = str.split(",");
        int[] ids = new int[vals.length];
        for (int i = 0; i < vals.length; i++) {
            // Only entries that split into exactly three parts count, and the middle part is the
            // id. For "a_42_b,c_null_d,e_f" only 42 is handled: the second id is the literal null
            // and the third entry has two parts. A non-numeric middle part makes Integer.valueOf
            // throw NumberFormatException, which aborts the whole parse.
            String[] skuIds = vals[i].split("_");
            if (skuIds.length == 3) {
                String skuId = skuIds[1];
                if (skuId != null && !skuId.equals("null")) {
                    ids[i] = Integer.valueOf(skuId);
                    handleId(ids[i]);
                }
            }
        }
    }
    private void handleId(int skuId) {
    }

    /**
     * 设置促销类型
     *
     * @param promotionType
     */
    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
        // Called only for its side effect: the returned label is dropped, but a value of 14 sets
        // flagged.
        getPromotionLabel();
    }


    public double originalPrice;

    public void setStatus(int status) {
        this.status = status;
    }

    // A search hit, as SearchResultParser fills it.
    public String id;
    public String name;
    public String byName;
    public String productNo;
    public String img;
    public String attribute;
    public String productDescription;
    public String category;
    public String filter;
    public String brandId;
    public String brandMerchantName;
    public String store;
    public int storeId;
    public String itemId;
    public int itemGroupId;
    public int skuId;
    public int sellerCount;
    public int prescription;
    public String materialType;
    public double marketPrice;
    public double morePrice;
    public String priceRange;
    public boolean buyTypeOne;
    public int salesCount;
    public int comments;
    public int userGrade;
    public double subTotalScore;
    public String gift;
    public int littlePic;
    public String time;
    public String activity;
    public boolean notSaleProvincesFlag;
    public String displayTag;
    private int specialStatus;
    private int showPic;
    private String activityDesc;

    public void setSpecialStatus(int specialStatus) {
        this.specialStatus = specialStatus;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    /**
     * The tag a result row shows: the activity's description or name, else a gift mark, else
     * nothing.
     */
    public String buildDisplayTag() {
        // Precedence is activityDesc, then activity, then gift, and an empty string counts as
        // absent, so each check tests both null and length. The gift text itself is never shown,
        // only a fixed label.
        if (activityDesc != null && activityDesc.length() > 0) {
            return activityDesc;
        }
        if (activity != null && activity.length() > 0) {
            return activity;
        }
        if (gift != null && gift.length() > 0) {
            return "赠品";
        }
        return "";
    }
}
