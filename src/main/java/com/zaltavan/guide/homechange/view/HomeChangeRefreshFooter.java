/*
 * Extends the library's classic load-more footer with one method that hides its title text, while
 * onFinish and setNoMoreData just delegate to the superclass.
 */
package com.zaltavan.guide.homechange.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class HomeChangeRefreshFooter extends ClassicsFooter {

    public HomeChangeRefreshFooter(Context context) {
        super(context);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return super.onFinish(refreshLayout, success);
    }

    //隐藏没有更多数据View
    public void setHideNoDataView() {
        // mTitleText is inherited from ClassicsFooter, and GONE removes it from layout as well as
        // hiding it.
        mTitleText.setVisibility(GONE);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return super.setNoMoreData(noMoreData);
    }
}
