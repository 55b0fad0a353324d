/*
 * Defines what a search result screen offers to the code that drives it: loading and empty states,
 * first, new, paged and appended product lists, cart count updates, selected attributes, attribute
 * and category filters, a refresh-complete signal, and access to the keyword, messages and a
 * Context.
 */
package com.zaltavan.guide.searchresult;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.CategoryEntity;

import java.util.List;

public interface SearchView {
    void setSortState(int initOrderBy, int initOrderType);
    void showLoading();
    void hideLoading();
    void showEmptyView();

    void showProducts(List<MultiItemEntity> products);
    void showNewProducts(List<MultiItemEntity> products);
    void showProductsPage(List<MultiItemEntity> products, boolean willUpdateSortNav);

    void showMoreProducts(List<MultiItemEntity> products);
    /**
     * position is the row that was added to (-1 for none); cartCount is the cart's total count.
     */
    void updateItemCount(int position, int cartCount);

    void showSelectedAttrs(List<Attr> attrs);

    void showAttrFilter(List<Attr> categories);

    void showCategory(CategoryEntity category);

    void showAttributes(List<Attr> attrInfo);

    void onRefreshComplete();

    String getKeyword();

    void showMessage(String msg);

    Context getContext();
}
