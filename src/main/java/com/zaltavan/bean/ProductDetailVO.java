/*
 * Holds one product's data for listing and detail views; a few fields are read by Gson through
 * @Expose and the rest are set in code. It keeps a sorted, comma-joined promotionid, which
 * setPromotionId maintains per promotion slot through the private add/remove helper and
 * sortPromotionId. It also offers derived checks for sale status, prescription status, item type
 * and purchase limits. equals and hashCode use one shared field list, so two products can be equal
 * while differing in fields outside it, such as price, stockCount or the promotion ids.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltavan.util.RecommendCache;
import com.zaltavan.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class ProductDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Local read flag, left out of equals and hashCode.
     */
    public boolean isRead;

    /**
     * Tests the SPECIAL_ATTRIBUTE_ITEM bit. A specialStatus of 3 gives 3 & 2 = 2, so true; a
     * specialStatus of 4 gives 0, so false.
     */
    public boolean isSpecial() {
        return (specialStatus & SPECIAL_ATTRIBUTE_ITEM) == SPECIAL_ATTRIBUTE_ITEM;
    }

    private boolean isQgProduct;
    private int specialStatus;

    public void setSpecialStatus(int specialStatus) {
        this.specialStatus = specialStatus;
    }
    public String id;
    @Expose
    public String itemId;

    public String sellType;
    @Expose
    public double recommendPrice;
    @Expose
    public double originalPrice;
    public double price;
    public String city;
    public int cityId;
    @Expose
    public String productName;
    @Expose
    public String productNo;
    public int status;
    public int stockCount;
    /**
     * Raw stored limits. getLimitcount and getMoq map small values to effective ones, while
     * getIsLimit and getIsMoq return these unchanged.
     */
    private int limitcount = 0;
    private int moq = 0;
    public int saleType;
    //商品大图
    @Expose
    @SerializedName("mainimg1")
    public String mainImg1;
    public String mainImg2;
    public String mainImg3;
    public String mainImg4;
    public String mainImg5;
    public String mainImg6;
    public String category;
    public int showPic;
    public int consultationType;
    public String brandName;
    public int brandId;
    public String name;
    public String productDetail;
    public String venderId;
    public int productCount;
    public String catalogName;
    public String catalogId;
    public double weight;
    //赠品
    @Expose
    public String gift;
    public String giftLinkTxt;
    public String venderType;
    //处方 16-处方药
    public int prescription;

    public String prescriptionStatus;

    public String mpPrescriptionStatus;

    public int drugLevel;
    public String drugPrompt;
    public int userGradeCount;
    public int comboBuyType;
    public RecommendCache seriesUtil;
    public int floorId;
    public int floorPosition;

    public boolean sellStatus;

    public String approvalnum;
    public String approvalcode;
    public int bigCatalogId;
    public int secondCatalogId;
    public String h5GitLink;

    /**
     * These start as empty strings, not null. setPromotionid calls this.promotionid.equals, so
     * promotionid must stay non-null for that call to run.
     */
    public String promotionCutId = "";
    public String promotionSendId = "";
    public String promotionReturnId = "";
    public String promotionid = "";

    public boolean offShelves;
    public double moneyBack;
    public int tcPriceStatus;
    public double tcPriceOldPrice;
    public double tcPriceNewPrice;
    public double tcSaveHowMuchMoney;

    public int tcdDetailCount;
    public int tcdDetailStatus;
    public double tcdDetailPrice;
    public int tcdDetailType;

    public String comboPrescriptionStatus;
    public String comboComment;
    public String comboComRole;
    public List<ProductDetailVO> comboProducts;

    public String materialType;
    // 海淘税额
    public double haitaoTax;
    public String specialAttributes;
    // 海淘税率
    public double haitaoTaxRate;

    public boolean isSupportECard;

    public boolean isFavorit;

    /**
     * limitQgCount counts toward equals and hashCode, but qgUsedNumber and qgStockCount do not.
     */
    private int limitQgCount;

    private int qgUsedNumber;

    private int qgStockCount;

    public boolean isQgProduct() {
        return isQgProduct;
    }

    public void setIsQgProduct(boolean isQgProduct) {
        this.isQgProduct = isQgProduct;
    }

    public void setLimitQgCount(int limitQgCount) {
        this.limitQgCount = limitQgCount;
    }

    public void setQgUsedNumber(int qgUsedNumber) {
        this.qgUsedNumber = qgUsedNumber;
    }

    public void setQgStockCount(int qgStockCount) {
        this.qgStockCount = qgStockCount;
    }

    public int getLimitQgCount() {
        return limitQgCount;
    }

    public int getQgUsedNumber() {
        return qgUsedNumber;
    }

    public int getQgStockCount() {
        return qgStockCount;
    }

    /**
     * Typed Object, so equality uses whatever equals the stored value has.
     */
    public Object listStock;
    public Object peijianList;
    public ArrayList<BannerInfo> imgVOs;

    /**
     * Adds an id to or removes it from the comma-joined promotionid, then re-sorts. Ids are
     * matched whole, so removing "1" leaves "11" intact and no empty entries remain.
     */
    private void setPromotionid(String promotionid, boolean delete) {
        // Wrapping the list in commas lets the first and last ids match the same way as middle
        // ones. Example: "1,11,3" minus "1" becomes ",11,3,", and then loses its edge commas to
        // give "11,3".
        if (delete) {
            this.promotionid = ("," + this.promotionid + ",").replace("," + promotionid + ",", ",");
            this.promotionid = this.promotionid.trim();
            // Removing the last id leaves a bare comma, so these checks strip edge commas and
            // promotionid ends empty. For example, "5" minus "5" gives "," and then "".
            if (this.promotionid.startsWith(",")) {
                this.promotionid = this.promotionid.substring(1,
                        this.promotionid.length());
            }
            if (this.promotionid.endsWith(",")) {
                this.promotionid = this.promotionid.substring(0,
                        this.promotionid.length() - 1);
            }
        } else {
            // Compares whole ids, so "1" is still added when "12" is already present.
            if (("," + this.promotionid + ",").contains("," + promotionid + ",")) {
                return;
            }
            // The empty check avoids a leading comma when the first id is added.
            if (this.promotionid.equals("")) {
                this.promotionid = promotionid;
            } else {
                this.promotionid = this.promotionid + "," + promotionid;
            }
        }
        // Both branches end here, so promotionid is re-sorted after every add or remove; only the
        // early return for an id already present skips the sort.
        sortPromotionId();
    }

    private void sortPromotionId() {
        // Skipped when StringUtils.isBlank reports the list blank, so an empty promotionid is left
        // as is.
        if (!StringUtils.isBlank(promotionid)) {
            String[] promotionIds = promotionid.split(",");
            List<String> lsPromotionIds = Arrays.asList(promotionIds);
            // Sorts as strings, not numbers: "20,3,100" becomes "100,20,3".
            Collections.sort(lsPromotionIds);
            StringBuilder tmpPromotionIds = new StringBuilder();
            for (int i = 0; i < lsPromotionIds.size(); i++) {
                if (i != 0) {
                    tmpPromotionIds.append(",");
                }
                tmpPromotionIds.append(lsPromotionIds.get(i));
            }
            promotionid = tmpPromotionIds.toString();
        }
    }

    /**
     * Type 1 uses the cut slot, 2 and 8 share the return slot, and 3 the send slot. A blank id
     * removes the slot's previous id; other types do nothing. The old id is removed when it is
     * replaced.
     */
    public void setPromotionId(String promotionId, int type) {
        // Example with type 1: promotionCutId is "5" and promotionid is "5,7". Passing "9" removes
        // 5 to give "7", adds 9 to give "7,9", and stores "9" in promotionCutId. The slot field
        // takes the new value even when it is blank, and types 2 and 8 overwrite each other's id.
        switch (type) {
            case 1:
                if (StringUtils.isBlank(promotionId)) {
                    setPromotionid(promotionCutId, true);
                } else {
                    setPromotionid(promotionCutId, true);
                    setPromotionid(promotionId, false);
                }
                promotionCutId = promotionId;
                break;
            case 8:
            case 2:
                if (StringUtils.isBlank(promotionId)) {
                    setPromotionid(promotionReturnId, true);
                } else {
                    setPromotionid(promotionReturnId, true);
                    setPromotionid(promotionId, false);
                }
                promotionReturnId = promotionId;
                break;
            case 3:
                if (StringUtils.isBlank(promotionId)) {
                    setPromotionid(promotionSendId, true);
                } else {
                    setPromotionid(promotionSendId, true);
                    setPromotionid(promotionId, false);
                }
                promotionSendId = promotionId;
                break;
        }
    }

    /**
     * True only when prescriptionStatus is "1" or "2"; null or any other text gives false.
     */
    public boolean canBuyPrescription() {
        return "1".equals(prescriptionStatus) || "2".equals(prescriptionStatus);
    }

    /**
     * Needs status 8, the same value that isOnline checks, and a positive batchCount; a batchCount
     * of 0 or below gives false.
     */
    public boolean isCanBuy(int batchCount) {
        return status == 8 && batchCount > 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof ProductDetailVO) {
            ProductDetailVO productDetailVO = (ProductDetailVO) obj;
            // Arrays.equals compares the two field arrays element by element with equals. Doubles
            // such as originalPrice therefore compare by Double.equals, where NaN equals NaN and
            // 0.0 differs from -0.0.
            if (Arrays.equals(equalityFields(), productDetailVO.equalityFields())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Passes the same fields in the same order as equalityFields; the two lists must stay
        // matched so that equal products give HashUtil.hash the same arguments.
        return HashUtil.hash(bigCatalogId, brandId, brandName, catalogId, catalogName, category,
                city, cityId, id, itemId, limitcount, listStock, mainImg1, mainImg2, mainImg3,
                mainImg4, mainImg5, mainImg6, materialType, moneyBack, name, offShelves,
                originalPrice, peijianList, prescription, productName, productNo, recommendPrice,
                saleType, sellType, showPic, specialStatus, status, userGradeCount, venderId,
                weight, specialAttributes, prescriptionStatus, isFavorit, isQgProduct, limitQgCount);
    }

    private Object[] equalityFields() {
        // Boxes each primitive into the array; listStock and peijianList go in as the objects
        // themselves.
        return new Object[]{bigCatalogId, brandId, brandName, catalogId, catalogName, category,
                city, cityId, id, itemId, limitcount, listStock, mainImg1, mainImg2, mainImg3,
                mainImg4, mainImg5, mainImg6, materialType, moneyBack, name, offShelves,
                originalPrice, peijianList, prescription, productName, productNo, recommendPrice,
                saleType, sellType, showPic, specialStatus, status, userGradeCount, venderId,
                weight, specialAttributes, prescriptionStatus, isFavorit, isQgProduct, limitQgCount};
    }

    /**
     * saleType 0, 1 or 3 gives 1, 2 gives 2, and any other value gives 0. A materialType of "TCP"
     * returns 3 whatever saleType is, so saleType 2 with "TCP" gives 3.
     */
    public int getItemType() {
        int result = 0;
        switch (saleType) {
            case 0:
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }
        if ("TCP".equals(materialType)) {
            return 3;
        }
        return result;
    }

    /**
     * Returns the stored limit unchanged, so 0 stays 0 here while getLimitcount turns it into
     * Integer.MAX_VALUE.
     */
    public int getIsLimit() {
        return limitcount;
    }

    public void setLimitcount(int limitcount) {
        this.limitcount = limitcount;
    }

    /**
     * Any value below 1 becomes Integer.MAX_VALUE, so 0 gives 2147483647 and 5 gives 5.
     */
    public int getLimitcount() {
        return limitcount < 1 ? Integer.MAX_VALUE : limitcount;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }

    public int getIsMoq() {
        return moq;
    }

    /**
     * Floors the stored minimum at 1: 0 or 1 gives 1, and 3 gives 3.
     */
    public int getMoq() {
        return moq <= 1 ? 1 : moq;
    }

    /*
     * 判断是否为处方药
     */
    public boolean isPrescription() {
        return prescription == 16;
    }

    public boolean isOnline() {
        if (this.status == 8) {
            return true;
        }
        return false;
    }

    /**
     * The bit mask that isSpecial tests in specialStatus.
     */
    public static final int SPECIAL_ATTRIBUTE_ITEM = 2;
}
