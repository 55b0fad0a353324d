package com.zaltavan.bean;

import com.zaltavan.analysis.FeedParser;
import com.zaltavan.cms.model.HomeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the older home feed shows: its CMS floors, the recommended products loaded so far, the
 * symptom categories, and the list heading and record count of the last page.
 */
public class FeedData {
    private List<HomeItem> items;
    private List<FeedParser.FeedProduct> products = new ArrayList<>();
    private ArrayList<CategoryVO> categories;
    private String extraData;
    private String pageInfo;

    public List<HomeItem> getItems() {
        return items;
    }

    public void setItems(List<HomeItem> items) {
        this.items = items;
    }

    public List<FeedParser.FeedProduct> getProducts() {
        return products;
    }

    public ArrayList<CategoryVO> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryVO> categories) {
        this.categories = categories;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }
}
