/*
 * Builds a page-view event's parameters. Values held by the "rn_data" DataService for refer,
 * ReferPageCode and ReferPageValue take precedence over the PageInfo fields whenever they are
 * present and non-empty. Timing, stay time, province and optional stock state come from PageInfo.
 * The static extras are shared by every instance and merged near the end, and ParamsBuilder then
 * adds common fields that replace any key of the same name set here.
 */
package com.calsario;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zaltavan.service.DataService;
import com.sankuai.waimai.router.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 访问页面信息的请求参数构造
 *
 */
public class PageViewParamsBuilder extends ParamsBuilder {

    // 额外的一些特殊参数
    public static Map<String, String> extraParams;

    public PageViewParamsBuilder(PageInfo pageInfo) {
        super(pageInfo);
    }

    public static PageViewParamsBuilder create(PageInfo pageInfo) {
        return new PageViewParamsBuilder(pageInfo);
    }


    @Override
    protected void fillParams() {
        // Looked up on each build; when it is null, all three referrer values fall back to
        // PageInfo.
        DataService dataService = Router.getService(DataService.class, "rn_data");
        params = new HashMap<>();
        params.put("cururl", pageInfo.currentPage); // 所在页面
        params.put("PageCode", pageInfo.pageCode);
        if (!StringUtils.isEmpty(pageInfo.pageValue)) {
            params.put("PageValue", pageInfo.pageValue);
        }
        // Only these two page codes report startError: "1" when the needRecovery preference is
        // true, otherwise "0", with a missing preference counted as false.
        if ("subjectPage".equals(pageInfo.pageCode) || "glWebVC".equals(pageInfo.pageCode)) {
            boolean needRecovery = SPUtils.getInstance().getBoolean("needRecovery", false);
            if (needRecovery) {
                params.put("startError", "1");
            } else {
                params.put("startError", "0");
            }
        }
        if (dataService != null && dataService.hasKey("refer") && !StringUtils.isEmpty(dataService.get("refer"))) {
            params.put("refer", dataService.get("refer")); // 上一个页面
        } else {
            params.put("refer", pageInfo.prevPage); // 上一个页面
        }
        if (dataService != null && dataService.hasKey("ReferPageCode") && !StringUtils.isEmpty(dataService.get("ReferPageCode"))) {
            params.put("ReferPageCode", dataService.get("ReferPageCode"));
        } else {
            params.put("ReferPageCode", pageInfo.referPageCode);
        }
        if (dataService != null && dataService.hasKey("ReferPageValue") && !StringUtils.isEmpty(dataService.get("ReferPageValue"))) {
            String referPageValue = dataService.get("ReferPageValue");
            params.put("ReferPageValue", referPageValue);
        } else if (!StringUtils.isEmpty(pageInfo.referPageValue)) {
            params.put("ReferPageValue", pageInfo.referPageValue);
        }

        params.put("action", "none");
        params.put("starttime", pageInfo.beginPageTime + "");// 进入页面的时间
        params.put("endtime", pageInfo.endPageTime + ""); // 出去页面的时间
        params.put("staytime", pageInfo.stayTimes);
        params.put("provinceId", pageInfo.provinceId);
        if (extraParams != null) params.putAll(extraParams);
        if (pageInfo.hasStockInfo) {
            params.put("outofstock", pageInfo.outOfStock ? "1" : "0");

        }
    }

}
