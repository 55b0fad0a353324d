/*
 * Records one page visit: a page id from the PAGE_ constants, the start time, the time used, and a
 * list of per-request details, all read and written through plain accessors.
 */
package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

public class StatisticsVO implements Serializable {
    /**
     * setPageid takes any string; nothing here checks it against these constants.
     */
    public static final String PAGE_HOME = "1001";
    public static final String PAGE_PRODUCT_DETAIL = "1002";
    public static final String PAGE_CATEGORY = "2001";
    public static final String PAGE_ORDER_LIST = "3002";
    public static final String PAGE_ORDER_DETAIL = "3003";
    public static final String PAGE_PRODUCT_LIST = "4001";
    public static final String PAGE_WEBVIEW = "9999";

    private String pageid;
    /**
     * pagestarttime and usedtime are primitive longs, so an unset bean reports 0 rather than null.
     */
    private long pagestarttime;
    private long usedtime;
    private List<RequestDetailVO> requestDetailVOList;

    public String getPageid() {
        return pageid;
    }

    public long getPagestarttime() {
        return pagestarttime;
    }

    public List<RequestDetailVO> getRequestDetailVOList() {
        return requestDetailVOList;
    }

    public long getUsedtime() {
        return usedtime;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setPagestarttime(long pagestarttime) {
        this.pagestarttime = pagestarttime;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getRequestDetailVOList.
     */
    public void setRequestDetailVOList(List<RequestDetailVO> requestDetailVOList) {
        this.requestDetailVOList = requestDetailVOList;
    }

    public void setUsedtime(long usedtime) {
        this.usedtime = usedtime;
    }
}
