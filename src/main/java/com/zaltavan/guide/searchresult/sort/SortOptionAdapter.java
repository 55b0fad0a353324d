/*
 * Draws each SortOption into the shared filter row: the title, a check view that follows selected,
 * and one of two text colors.
 */
package com.zaltavan.guide.searchresult.sort;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;

import java.util.List;

public class SortOptionAdapter extends BaseQuickAdapter<SortOption, BaseViewHolder> {

  public SortOptionAdapter(List<SortOption> data) {
    this(LayoutIds.filterItem, data);
  }

  @Override protected void convert(BaseViewHolder helper, SortOption item) {
    // Both colors are fixed ARGB literals, chosen by the selected flag.
    int color = item.selected ? 0xFFFF394F : 0xFF262D56;
    helper.setText(ViewIds.filterItemName, item.title)
        .setGone(ViewIds.filterItemCheck, item.selected)
        .setTextColor(ViewIds.filterItemName, color);
  }

  public SortOptionAdapter(int layoutResId, @Nullable List<SortOption> data) {
    super(layoutResId, data);
  }
}
