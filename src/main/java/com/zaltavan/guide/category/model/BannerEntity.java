/*
 * Wraps second-level category banners as one list row of item type 0, and at construction copies
 * each banner's URL, in order, into a separate string list.
 */
package com.zaltavan.guide.category.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BannerEntity implements MultiItemEntity, Serializable {

    private List<SecCategoryBean.Banner> categoryBanners;
    private List<String> urls = new ArrayList<>();

    /**
     * Throws on a null list, since the loop walks it; the URL list is filled only here.
     */
    public BannerEntity(List<SecCategoryBean.Banner> categoryBanners) {
        this.categoryBanners = categoryBanners;
        for (SecCategoryBean.Banner banner : categoryBanners) {
            urls.add(banner.getBannerUrl());
        }
    }

    public List<SecCategoryBean.Banner> getCategoryBanners() {
        return categoryBanners;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Replaces only the banner list; getUrls still returns the URLs taken in the constructor.
     */
    public void setCategoryBanners(List<SecCategoryBean.Banner> categoryBanners) {
        this.categoryBanners = categoryBanners;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
