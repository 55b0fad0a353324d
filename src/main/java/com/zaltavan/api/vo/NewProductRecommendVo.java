/*
 * Wraps the recommendation list of ProductSellingGoodsBean items; a missing itemList key leaves
 * null, not an empty list.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.ProductSellingGoodsBean;

import java.util.List;

public class NewProductRecommendVo {

    @Expose
    public List<ProductSellingGoodsBean> itemList;

}
