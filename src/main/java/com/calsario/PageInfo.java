/*
 * Mutable holder for one page visit's statistics, filled by callers and read field by field by the
 * params builders; apart from a logging toString that prints only some fields, it has no logic.
 */
package com.calsario;

import java.util.Map;

/**
 * 页面上的统计信息
 *
 */
class PageInfo {
    public long beginPageTime;
    public long endPageTime;
    // 上一个页面
    public String prevPage;
    public boolean hasStockInfo;
    public String provinceId;
    public String stayTimes;
    /**
     * PageViewParamsBuilder always sends "none" for action and does not read this field.
     */
    public String action = "none";
    public String currentPage;
    public String pageValue;
    public String referPageValue;
    public String pageCode;
    public String referPageCode;
    public boolean outOfStock;

    // 其他一些扩展参数
    public Map<String, String> extraParams;

    @Override
    public String toString() {
        return "Page{" +
                "action='" + action + '\'' +
                ", prevPage='" + prevPage + '\'' +
                ", currentPage='" + currentPage + '\'' +
                ", stayTimes='" + stayTimes + '\'' +
                ", beginPageTime=" + beginPageTime +
                ", endPageTime=" + endPageTime +
                "'" +", provinceId="+
                provinceId+
                '}';
    }
}
