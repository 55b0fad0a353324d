package com.zaltavan.guide.searchresult;

import android.content.Context;

import com.chad.library.adapter.base.d.c_2;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.CategoryEntity;

import java.util.List;

/**
 * View contract for search results, driven by a presenter.
 */
public interface SearchView {
    void setSortState(int initOrderBy, int initOrderType);
    void showLoading();
    void hideLoading();
    void showEmptyView();

    void showProducts(List<c_2> products);
    void showNewProducts(List<c_2> products);
    /**
     * willUpdateSortNav tells the view whether the sort navigation should be refreshed along with
     * this page.
     */
    void showProductsPage(List<c_2> products, boolean willUpdateSortNav);

    void showMoreProducts(List<c_2> products);
    /**
     * newProductCount is reported separately from the total itemCount.
     */
    void updateItemCount(int itemCount, int newProductCount);

    void showSelectedAttrs(List<Attr> attrs);

    void showAttrFilter(List<Attr> categories);

    void showCategory(CategoryEntity category);

    void showAttributes(List<Attr> attrInfo);

    void onRefreshComplete();

    String getKeyword();

    void showMessage(String msg);

    Context getContext();
}
