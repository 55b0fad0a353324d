/*
 * Models a search-results response: paging counts, product hits and recommendations, prescription
 * images, doctor and consult entries, and brand shop and activity data, with nested Product,
 * Doctor, NewPromotion, Img and DoctorInfoEntity types. Gson fills the @Expose fields. items,
 * doctorInfo and doctorConsultSwitch lack the annotation, so a Gson instance that requires it
 * skips them and they hold only what code assigns. Product turns the raw string flags drugLevel
 * and hasStore into booleans and combines them with showChangeDrugFlag in
 * judgeStockoutShowZixunhuanyao. @Keep stops code shrinking from removing or renaming these
 * members, which reflective mapping depends on.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlavel.android.common.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProductEntity implements Serializable {


    /**
     * Holds rows of mixed types behind the MultiItemEntity interface, and is set by code rather
     * than by annotation-driven Gson.
     */
    public List<MultiItemEntity> items;

    @Expose
    public KWCardEntity kwCard;// 品类引导卡片
    @Expose
    public int fewTipWordIndex;
    @Expose
    public boolean isSymptoms;
    @Expose
    public String fewTipWord;
    @Expose
    public String newKeyWord;
    @Expose
    public boolean fewResultRecommendFlag;
    @Expose
    public List<Product> recommend;
    @Expose
    public DoctorTipsEntity doctorTips;
    @Expose
    public List<Product> hits;
    @Expose
    public String pos;
    @Expose
    public int pageCount;
    @Expose
    public String searchKey;
    @Expose
    public int totalCount;
    @Expose
    public int currentPage;
    @Expose
    public ShopEntity brandShop;
    @Expose
    public ActivityEntity activityInfo;
    @Expose
    public SymptomShopEntity symptomShop;
    @Expose
    public int hasPrescription;
    @Expose
    public List<Img> prescriptionHits;
    @Expose
    public List<RecommendsEntity> recommends; // 相似推荐
    @Expose public List<Doctor> doctorInfos;
    @Expose public int resultType;
    @Expose public String heguiPrompt;
    public DoctorInfoEntity doctorInfo;
    @Expose
    public String provinceName;
    @Expose
    public ConsultEntity doctor;
    @Expose
    public ConsultEntity yz;
    public int doctorConsultSwitch;
    @Expose
    public EveryoneSearchVo ywCueWord;

    @Keep
    public static class Doctor implements Serializable{
        @Expose
        public String title;
        @Expose
        public String subTitle;
        @Expose
        public String inqueryUrl;
    }

    @Keep
    public static class Product implements MultiItemEntity, Serializable {
        /**
         * Static, so a single value is shared by every Product: assigning it changes getItemType
         * for all instances at once. Gson skips static fields by default, so JSON never sets it.
         */
        public static int  itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public Product() {

        }
        @Expose
        public int boughtFlag;
        @Expose
        public String activity;
        @Expose
        public int buyType;
        /** 活动描述 */
        @Expose
        public String activityDesc;
        @Expose
        public List<String> category;
        @Expose
        public String promotionTypes;
        @Expose
        public String hasStore;
        @Expose
        public String store;
        @Expose
        public String id;
        /**
         * Reads either the "img" or the "productImgUrl" JSON key into this field and always writes
         * it back as "img". name and price below work the same way with productName and
         * productSellingPrice.
         */
        @Expose
        @SerializedName(value = "img", alternate = "productImgUrl")
        public String img;
        @Expose
        @SerializedName(value = "name", alternate = "productName")
        public String name;
        @Expose
        public String shortName;
        @Expose
        public String productNo;
        @Expose
        public String marketPrice;
        @Expose
        @SerializedName(value = "price", alternate = "productSellingPrice")
        public double price;
        @Expose
        public String norms;
        @Expose
        public int prescription;
        @Expose
        public List<NewPromotion> promotionTagList;
        /** 权益名称 */
        @Expose
        public String byName;
        @Expose
        public int saleType;
        @Expose
        public int groupId;
        @Expose
        public int brandId;
        @Expose
        public String brandName;
        @Expose
        public double comboLowPrice;
        @Expose
        public String venderId;
        @Expose
        public String venderName;
        /**
         * A boxed Double, so a missing lowPrice stays null, while the primitive price fields fall
         * back to 0.0. Unboxing it while it is null throws NullPointerException.
         */
        @Expose
        public Double lowPrice;
        @Expose
        public String showBrandName;
        @Expose
        public int sellType;
        @Expose
        public String itemId;
        public int buyMode;
        @Expose
        public String drugLevel;
        public String disease;
        /**
         * The explicit no-arg constructor runs this initializer, so -1 remains whenever the JSON
         * omits venderType. That keeps a missing value distinct from a real 0.
         */
        @Expose
        public int venderType = -1;
        @Expose
        public int salesCount;
        /**
         * Declared as Object, so Gson builds generic maps, lists, strings or numbers from whatever
         * JSON arrives, and callers must check the runtime type. tcProducts below behaves the same
         * way.
         */
        @Expose
        public Object silks;//产品的赠品
        
        @Expose
		public String showAttr;
        
        @Expose
		public String otherName;
        @Expose
		public String enName;
        @Expose
		public int userGrade;
        @Expose
		public String attrLabels;
        public String topTopic;//商品上方的话题
        @Expose
        public String gift;//赠品
        @Expose
        public int comments;
        @Expose
        public double pcSalePrice;
        @Expose
        public String morePrice;
        @Expose public int goldMedalScore;
        @Expose public int specialStatus;
        @Expose public int tcFlag;
        @Expose public  Object tcProducts;
        @Expose public int tcDefId;
        @Expose public String materialtype;
        /**
         * 用药问咨网址
         */
        @Expose
        public String interrogationUrl;
        @Expose public  String goodsUserGradeRate;
        @Expose public  int goodsUserGrade ;//商品评分 满意度
        @Expose public int status ;
        @Expose public int isHaiTao;
        @Expose public int skuId;
        @Expose public int showPic;
        @Expose public int cartStatus;
        @Expose public double weight;
        @Expose public int isGoldMedal;//是否是金牌商品
        private String overseasType;
        public int productTag = 0;
        public int recommendPosition = 0;

        /**
         * Returns false for every product, whatever overseasType holds.
         */
        public boolean isOverseasType() {
            return false;
        }

        /** 二级品类，取不到就返回空字符串 */
        public String getSecondCatalogId() {
            // Uses category index 0. A null or empty list takes the "" branch, but a null first
            // element is returned as null.
            if (category != null && category.size() > 0) {
                return category.get(0);
            } else {
                return "";
            }
        }

        /**
         * 是否是处方药
         */
        public boolean isHighDragLevel() {
            // Only the exact string "3" matches, so null, "03" or " 3" give false. Calling equals
            // on the literal avoids a NullPointerException when drugLevel is null.
            if ("3".equals(drugLevel)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns false only for the exact string "0". For example, hasStore "1" gives true, "0"
         * gives false, and null, "" or "2" all fall through to true.
         */
        public  boolean isHasStore(){
            if("1".equals(hasStore)){
                return true;
            } else {
                if("0".equals(hasStore)){
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * 缺货展示咨询换药
         */
        public boolean judgeStockoutShowZixunhuanyao(){
            // True only when showChangeDrugFlag is set and hasStore is "0". A product with
            // drugLevel "3" then also needs a non-empty interrogationUrl, while any other product
            // needs nothing more. For example, with the flag set and hasStore "0", drugLevel "3"
            // with interrogationUrl "" gives false, and drugLevel "1" gives true.
            if( showChangeDrugFlag && (!isHasStore())){
                if(isHighDragLevel()){
                    return !Strings.isNullOrEmpty(interrogationUrl);
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        @Expose
        public boolean showChangeDrugFlag;//是否显示换药标签

    }


    @Keep
    public static class NewPromotion implements Serializable {
        @Expose
        public int type;
        @Expose
        public String value;
    }


    @Keep
    public static class Img implements Serializable {
        @Expose
        public String img;
    }

    /**
     * Its item type comes from the itemType field rather than a constant, so whatever value code
     * assigns decides the row's layout. insertPosition is only stored here.
     */
    public static class DoctorInfoEntity implements MultiItemEntity, Serializable {
        public String title;
        public String subTitle;
        public String btnContent;
        public String consultationUrl;
        public String type;
        public int insertPosition;
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
