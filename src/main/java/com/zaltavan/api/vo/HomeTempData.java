/*
 * Groups one home template with its content entries and its product items, as one element of
 * HomeVO.templatedata.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HomeTempData {

    @Expose
    public HomeTemplate template;

    @Expose
    public List<HomeContent> contentList;

    @Expose
    public List<HomeItemsToTemplate> itemsToTemplate;

}
