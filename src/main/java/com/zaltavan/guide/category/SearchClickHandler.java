package com.zaltavan.guide.category;

import android.view.View;

import ext.page.api.core.router.RouterBuilder;

/**
 * Bound into the category layout; any click opens the search page.
 */
public class SearchClickHandler {

    public void onSearchClick(View view) {
        new RouterBuilder(view.getContext(), "yyw:///search").navigate();
    }

}
