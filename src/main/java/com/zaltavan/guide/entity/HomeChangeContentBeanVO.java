package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Content of a floor frame: picture, titles, where a tap leads (triggerType and triggerValue) and,
 * for some templates, products, keywords or symptom categories. As a list item it is an advert in
 * the recommendations (type 3), placed at floorLocation.
 */
@Keep
public class HomeChangeContentBeanVO implements MultiItemEntity {

    private String id;
    private String pic;
    private String title;
    private String subtitle;
    private String url;
    private String linkTitle;
    private String activityPic;
    private String activityTitle;
    private String keyword;
    private List<String> keywordList;
    private int triggerType;
    private String triggerValue;
    private String contentType;
    private String jumpLoginPage;
    private String catalogId;
    private String brandId;
    private String popproductid;
    private String floorLocation;
    private long startTime;
    private long endTime;
    private List<ItemContentVO> itemList;
    private List<CategoryInfo> categoryinfo;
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

    public String getUrl() {
        return url;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue) {
        this.triggerValue = triggerValue;
    }

    public String getContentType() {
        return contentType;
    }

    public String getJumpLoginPage() {
        return jumpLoginPage;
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

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ItemContentVO> getItemList() {
        return itemList;
    }

    public List<CategoryInfo> getCategoryinfo() {
        return categoryinfo;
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

    public void setEvrinixClickType(int evrinixClickType) {
        this.evrinixClickType = evrinixClickType;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
