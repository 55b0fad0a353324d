/*
 * Holds one page of an order list from JSON: the paging numbers, a total order count, and the
 * orders.
 */
package com.zaltavan.api.vo.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 和解析结果Bean
 */
public class OrderListBeanVO implements Serializable {
    /**当前页*/
    @Expose
    public int currentPage;
    /**总页数*/
    @Expose
    public int pageCount;
    /**每页数量*/
    @Expose
    public int pageSize;
    @Expose
    public int totalOrderCount;
    /**大订单详情*/
    @Expose
    public List<OrderItemBean> orderObjects;
}
