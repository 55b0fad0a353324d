package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The content of one CMS frame: picture, title, where a tap leads (triggerType and triggerValue),
 * and the settings of the special frames (bottom bar buttons, secret coupon, shake).
 */
public class ContentBeanVO implements Serializable {

    public String id;
    public String pic;
    public String title;
    public String subtitle;
    public String keyword;
    public List<String> keywordList;
    public String url;
    public int triggerType;
    public String triggerValue;
    public int showType;
    public String catalogId;
    public String categoryId;
    public String brandId;
    public String popproductid;
    public String floorLocation;
    public int forcedLogin;
    public String permanentPic;
    public String selectedPicture;
    public String unselectedPermanentPic;
    public String unselectedPicture;
    public String secrettitle;
    public String secretcontent1;
    public String secretcontent2;
    public String shakeTime;
    public String showShakeTime;
    public String productDetailTriggerShakeTime;
    public List<ItemContentVO> itemList;
    private int position;
    private int evrinixClickType;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public String getUrl() {
        return url;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public int getShowType() {
        return showType;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getPopproductid() {
        return popproductid;
    }

    public String getFloorLocation() {
        return floorLocation;
    }

    public int getForcedLogin() {
        return forcedLogin;
    }

    public String getPermanentPic() {
        return permanentPic;
    }

    public String getSelectedPicture() {
        return selectedPicture;
    }

    public String getUnselectedPermanentPic() {
        return unselectedPermanentPic;
    }

    public String getUnselectedPicture() {
        return unselectedPicture;
    }

    public String getShakeTime() {
        return shakeTime;
    }

    public String getShowShakeTime() {
        return showShakeTime;
    }

    public String getProductDetailTriggerShakeTime() {
        return productDetailTriggerShakeTime;
    }

    public List<ItemContentVO> getItemList() {
        return itemList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEvrinixClickType() {
        return evrinixClickType;
    }
}
