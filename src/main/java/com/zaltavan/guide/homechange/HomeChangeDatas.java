/*
 * Holds the data for one home screen: banner items, a recommendation heading, recommended
 * products, floor pages, a health entry and a type. It also keeps homeListDatas, a combined list
 * that grows in call order. addRecs and setPages each append to it as well as to their own field,
 * while reFreshDatas replaces its contents with the given pages only. The order of these calls
 * therefore decides what the combined list holds. Getters hand back the live lists, not copies.
 */
package com.zaltavan.guide.homechange;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HealthSaidVO;
import com.zaltavan.guide.entity.HomeProducListEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeChangeDatas {

    private List<MultiItemEntity> diyBanner = new ArrayList<>();

    private String recommenName,recommenEnglishName;

    private List<MultiItemEntity> recs = new ArrayList<>();

    /**
     * Entries sit in the order they were appended by addRecs and setPages, or only the refreshed
     * pages after reFreshDatas.
     */
    private List<MultiItemEntity> homeListDatas = new ArrayList<>();
    private int type;

    private List<FloorsBeanVO> pages;

    public void setHealthSaidVO(HealthSaidVO healthSaidVO) {
        this.healthSaidVO = healthSaidVO;
    }

    private HealthSaidVO healthSaidVO;

    public void addRecs(List<HomeProducListEntity> homeProducListEntities){
        this.recs.addAll(homeProducListEntities);
        // The same entities also go into the combined list, so calling addRecs twice with one list
        // stores each entity twice in both lists.
        homeListDatas.addAll(homeProducListEntities);
    }

    public void reFreshDatas(List<FloorsBeanVO> pages){
        // Clearing drops any recommendations added earlier, and the pages field is not updated
        // here, so getPages can differ from what the combined list shows.
        homeListDatas.clear();
        homeListDatas.addAll(pages);
    }

    public HealthSaidVO getHealthSaidVO() {
        return healthSaidVO;
    }

    public List<MultiItemEntity> getDiyBanner() {
        return diyBanner;
    }

    public void setDiyBanner(List<MultiItemEntity> diyBanner) {
        this.diyBanner = diyBanner;
    }

    public String getRecommenName() {
        // A null or empty name comes back as "", so callers need no null check.
        if (!TextUtils.isEmpty(recommenName)) {
            return recommenName;
        }
        return "";
    }

    public void setRecommenName(String recommenName) {
        this.recommenName = recommenName;
    }

    public String getRecommenEnglishName() {
        return recommenEnglishName;
    }

    public void setRecommenEnglishName(String recommenEnglishName) {
        this.recommenEnglishName = recommenEnglishName;
    }

    public List<MultiItemEntity> getRecs() {
        return recs;
    }

    public void setRecs(List<MultiItemEntity> recs) {
        this.recs = recs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MultiItemEntity> getHomeListDatas() {
        return homeListDatas;
    }

    public List<FloorsBeanVO> getPages() {
        // A null field yields a fresh empty list on every call, and adding to that list does not
        // store anything here.
        if (pages == null) {
            return new ArrayList<>();
        }
        return pages;
    }

    public void setPages(List<FloorsBeanVO> pages) {
        this.pages = pages;
        // This appends rather than replaces: calling it twice with a three-page list leaves six
        // page entries in the combined list, and a null list makes ArrayList.addAll throw
        // NullPointerException.
        homeListDatas.addAll(pages);
    }
}
