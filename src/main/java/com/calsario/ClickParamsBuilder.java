/*
 * Builds a click event's parameters: current page URL, page code, action "click" and the page's
 * extra parameters; ParamsBuilder then adds common fields and sends them.
 */
package com.calsario;

import java.util.HashMap;

/**
 * 点击请求参数的构建
 *
 */
class ClickParamsBuilder extends ParamsBuilder {
    public ClickParamsBuilder(PageInfo info) {
        super(info);
    }

    public static ClickParamsBuilder create(PageInfo info) {
        return new ClickParamsBuilder(info);
    }

    @Override
    protected void fillParams() {
        params = new HashMap<>();
        params.put("cururl", pageInfo.currentPage); //当前访问的页面
        params.put("PageCode", pageInfo.pageCode);
        params.put("action", "click");
        if (pageInfo.extraParams != null) {
            // Extras go in last, so an extra named cururl, PageCode or action replaces the value
            // set above.
            params.putAll(pageInfo.extraParams);
        }
    }
}
