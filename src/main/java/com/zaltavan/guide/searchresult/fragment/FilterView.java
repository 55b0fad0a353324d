/*
 * Callback the filter presenter uses to hand over the built rows and to request a redraw after a
 * selection sync.
 */
package com.zaltavan.guide.searchresult.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface FilterView {

    void showFilters(List<MultiItemEntity> list);

    void refreshSelection();

}
