/*
 * Gson-mapped holder for the main product detail response: top-level flags and texts, a picture
 * list, a service list, one SellerBean and one ProductInfoBean. All fields are public and filled
 * by reflection from matching JSON keys. There is no logic, validation or defaulting beyond Java's
 * own zero, false and null for missing keys. Several facts arrive twice under different keys or
 * types, such as qgProduct and isQgProduct, and each copy is filled on its own.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.ServiceVO;

import java.util.List;

public class NewProductDetailOriginalVo {

    @Expose
    public boolean is_pd;

    /**
     * result and resultdescription are plain values; nothing here ties the rest of the payload to
     * them.
     */
    @Expose
    public int result;
    @Expose
    public String resultdescription;

    @Expose
    public List<ProductPictureBean> product_picture;
    /**
     * Elements are ServiceVO instances from com.zaltavan.bean, so that type's own field mapping
     * applies to each entry.
     */
    @Expose
    public List<ServiceVO> service_list;
    @Expose
    public SellerBean seller;
    @Expose
    public ProductInfoBean product_info;
    /**
     * freight is text, not a number, so any arithmetic on it needs parsing first.
     */
    @Expose
    public String freight;


    @Expose
    public String processPicFix;
    /**
     * compliance is untyped, while isCompliance below is a boolean; under Gson's default naming
     * they come from separate keys and neither is derived from the other.
     */
    @Expose
    public Object compliance;
    @Expose
    public String supplier;
    @Expose
    public String prescriptionStatus;
    @Expose
    public boolean is_freeshipping;
    @Expose
    public String is_freeshipping_desc;

    @Expose
    public String keyword;
    @Expose
    public int isShowAskPic;

    @Expose
    public String venderType;
    @Expose
    public String askPic;
    @Expose
    public String askUrl;

    @Expose
    public String mpPrescriptionStatus;
    @Expose
    public boolean showConsultant;
    @Expose
    public boolean canUseCoupon;
    /**
     * isQgProduct and qgProduct are separate booleans read from separate keys; a response that
     * sends only one leaves the other false.
     */
    @Expose
    public boolean isQgProduct;
    @Expose
    public boolean qgProduct;
    /**
     * The start, end and current times are all strings, so any countdown built on them must parse
     * them; nothing here checks that start precedes end.
     */
    @Expose
    public String qgProductStartTime;
    @Expose
    public String qgProductEndTime;
    @Expose
    public String currentTime;
    @Expose
    public boolean isShowConsultant;
    @Expose
    public String venderName;
    @Expose
    public boolean isCompliance;
    @Expose
    public boolean isCanUseCoupon;

    @Expose
    public String activityImageUrl;
    /**
     * limitnumber is a String, unlike ProductInfoBean's int limitcount and limit, so the three
     * cannot be compared without conversion.
     */
    @Expose
    public String limitnumber;

    @Expose
    public int businessCode;
    @Expose
    public String currentServerTime;

    @Expose
    public String return_range;
    @Expose
    public String return_range_desc;

    @Expose
    public boolean isFavorit;
    @Expose
    public String certified_goods_desc;
    @Expose
    public String o2oAddressDesc;

    @Expose
    public int buyType;

    @Expose
    public String o2oTelephoneDesc;

    public static class ProductPictureBean {

        @Expose
        public String image1;
        @Expose
        public String oimage;
        @Expose
        public String productid;
        @Expose
        public int ifimg;
        @Expose
        public String productname;
        @Expose
        public int id;
        @Expose
        public int priority;
    }

    /**
     * Scores are floats and the matching LowOrTop values are ints; missing keys give 0.0 and 0,
     * which look the same as real zero values.
     */
    public static class SellerBean {

        @Expose
        public String venderName;
        @Expose
        public String venderId;
        @Expose
        public int shopDescLowOrTop;
        @Expose
        public int isGoldMedal;
        @Expose
        public String imUrl;
        @Expose
        public boolean isAPPdecorated;
        @Expose
        public String shopUrl;
        @Expose
        public int shopSpeedLowOrTop;
        @Expose
        public String shopIcon;
        @Expose
        public String settingId;
        @Expose
        public float shopSpeedScore;
        @Expose
        public int isPublish;
        @Expose
        public float shopConsultScore;
        @Expose
        public int shopConsultLowOrTop;
        @Expose
        public int allCount;
        @Expose
        public float shopDescScore;
        /**
         * Despite its name this holds one QualificationsListBean, so the JSON value must be an
         * object; a JSON array under this key makes Gson fail to parse the response.
         */
        @Expose
        public QualificationsListBean qualificationsList;

        public static class QualificationsListBean {

            @Expose
            public String licenceUrl;
            @Expose
            public String qualificationUrl;
        }
    }

    public static class ProductInfoBean {

        @Expose
        public String id;
        /**
         * Amounts in this bean, such as moneyback, originalprice, seckillPrice and pcSalePrice,
         * are doubles; a missing key leaves 0.0, which cannot be told apart from a real zero.
         */
        @Expose
        public double moneyback;
        @Expose
        public int status;
        @Expose
        public String gift;

        @Expose
        public int seckillFlag;
        @Expose
        public int consultationType;
        @Expose
        public double recommendPrice;
        @Expose
        public String approvalnum;
        @Expose
        public String tags;
        @Expose
        public int limitcount;
        @Expose
        public String productname;
        @Expose
        public int prescription;
        @Expose
        public int prescriptionStatus;
        @Expose
        public double commission;
        @Expose
        public String materialtype;
        @Expose
        public int points;
        @Expose
        public double originalprice;
        @Expose
        public String name;
        @Expose
        public int interceptCount;

        @Expose
        public String category;

        /**
         * mainimg1 to mainimg6 are separate string fields declared out of order; each maps to its
         * own key and there is no array view of them.
         */
        @Expose
        public String mainimg4;
        @Expose
        public String mainimg5;

        @Expose
        public String mainimg3;
        @Expose
        public String mainimg2;
        @Expose
        public String mainimg1;
        @Expose
        public int bigcatalogid;
        @Expose
        public String h5GitLink;
        @Expose
        public String brandname;
        @Expose
        public int cityid;
        @Expose
        public String itemid;
        @Expose
        public String sellpoint;
        @Expose
        public String venderid;
        @Expose
        public String areaitemid;
        @Expose
        public String city;

        @Expose
        public int saletype;
        @Expose
        public String catalogid;
        @Expose
        public double seckillPrice;
        @Expose
        public int drugLevel;
        /**
         * details is untyped, so it holds a String, Double, map or list depending on the JSON, and
         * readers must cast accordingly.
         */
        @Expose
        public Object details;
        @Expose
        public int limit;
        @Expose
        public int stockCount;
        @Expose
        public String seckillCurrentTime;

        @Expose
        public int avaliableQuality;
        @Expose
        public String promotionword;
        @Expose
        public String catalogname;
        @Expose
        public String mainimg6;

        @Expose
        public String drugPrompt;
        @Expose
        public String size;

        @Expose
        public String approvalcode;
        @Expose
        public int brandid;
        /**
         * buyType here is an Object, while the outer class's buyType is an int, so the same name
         * parses under different rules in the two places.
         */
        @Expose
        public Object buyType;
        @Expose
        public int ecardItem;
        @Expose
        public int exChangedDay;
        @Expose
        public int firstCatalogId;
        @Expose
        public String freightTemplateId;
        @Expose
        public String giftLinkTxt;
        @Expose
        public int haiTaoTransport;
        @Expose
        public int isGlobal;
        @Expose
        public int littlePic;
        @Expose
        public int moq;
        @Expose
        public boolean offShelves;
        @Expose
        public String overseasType;
        @Expose
        public String payType;
        @Expose
        public double pcSalePrice;
        @Expose
        public String productno;
        @Expose
        public String purchaseDesc;
        @Expose
        public int saleArea;
        @Expose
        public int seckillStatus;
        @Expose
        public String seckill_end_date;
        @Expose
        public String seckill_start_date;
        @Expose
        public int secondCatalogId;
        @Expose
        public String selltype;
        @Expose
        public String seriesAttrs;
        @Expose
        public int seriesDisplayMode;
        @Expose
        public int seriesId;
        @Expose
        public int seriesIsMain;
        @Expose
        public int showPic;
        @Expose
        public int skuId;
        @Expose
        public String specialAttributes;
        @Expose
        public int specialStatus;
        @Expose
        public int storeSchemeId;
        @Expose
        public String suitability;
        @Expose
        public double usergrade;
        @Expose
        public int usergradecount;
        @Expose
        public double weight;

    }

}
