/*
 * Page of recommended products with paging counters and recommendation names, each entry a
 * HomeProducListEntity.
 */
package com.zaltavan.guide.entity;

import java.util.List;

public class HomeRecProductEntity {

    public int currentpage;
    public int pagecount;
    public String recommenEnglishName;
    public String recommenName;
    public int recordcount;
    public List<HomeProducListEntity> productList;
}
