/*
 * Opens the search route from the clicked view's context; CategoryFragment exposes it to its
 * layout as a binding variable.
 */
package com.zaltavan.guide.category;

import android.view.View;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class SearchClickHandler {

    public void onSearchClick(View view) {
        new DefaultUriRequest(view.getContext(), "yyw:///search").start();
    }

}
