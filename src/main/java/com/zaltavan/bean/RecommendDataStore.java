package com.zaltavan.bean;

import java.util.ArrayList;
import java.util.List;

/** What a recommendation list shows: the recommended items gathered page by page, and the page's products and banners. */
public class RecommendDataStore {

    private final List<Object> items = new ArrayList<>();
    private List<?> products = new ArrayList<>();
    private List<?> banners = new ArrayList<>();

    public List<Object> getItems() {
        return items;
    }

    public List<?> getProducts() {
        return products;
    }

    public void setProducts(List<?> products) {
        this.products = products == null ? new ArrayList<>() : products;
    }

    public List<?> getBanners() {
        return banners;
    }

    public void setBanners(List<?> banners) {
        this.banners = banners == null ? new ArrayList<>() : banners;
    }
}
