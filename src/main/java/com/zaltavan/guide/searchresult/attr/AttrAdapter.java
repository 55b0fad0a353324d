/*
 * Draws each Attr as a filter row: the name text, plus two marker views and a text color that all
 * follow hasSelect.
 */
package com.zaltavan.guide.searchresult.attr;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ColorRes;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;

import java.util.List;

public class AttrAdapter extends BaseQuickAdapter<Attr, BaseViewHolder> {

  /**
   * Uses the shared filterItem layout, the same one SortOptionAdapter uses.
   */
  public AttrAdapter(List<Attr> data) {
    this(LayoutIds.filterItem, data);
  }

  /**
   * Runs for each row as it is bound. Because state lives in Attr.hasSelect, callers flip that
   * flag and then call notifyDataSetChanged to redraw.
   */
  @Override protected void convert(BaseViewHolder helper, Attr item) {
    helper.setText(ViewIds.filterItemName, item.name)
        .setGone(ViewIds.filterItemCheck, item.hasSelect)
        .setGone(ViewIds.filterItemMark, item.hasSelect)
        .setTextColor(ViewIds.filterItemName,
            ColorUtils.getColor(item.hasSelect ? ColorRes.filterSelected : ColorRes.filterNormal));
  }

  public AttrAdapter(int layoutResId, @Nullable List<Attr> data) {
    super(layoutResId, data);
  }
}
