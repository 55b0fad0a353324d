/*
 * Binds the brand list: BrandItem rows become letter headers, and Attr rows show the name with a
 * selection mark, a check icon and a colour chosen by hasSelect.
 */
package com.zaltavan.guide.searchresult.fragment.brand;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.ColorRes;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;

import java.util.List;

public class BrandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * use `addItemType` in constructor
     */
    public BrandAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 is the header layout, which BrandItem reports; rows reporting type 1 get the
        // attribute layout.
        addItemType(0, LayoutIds.item_brand_header);
        addItemType(1, LayoutIds.item_brand_attr);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof BrandItem) {
            BrandItem bi = (BrandItem) item;
            helper.setText(ViewIds.tv_name, bi.name);
        } else if (item instanceof Attr) {
            Attr a = (Attr) item;
            // When selected, the mark and the check are shown in the selected colour. When
            // unselected, the mark is gone, the check is invisible but still takes space, and the
            // name uses the unselected colour.
            helper.setText(ViewIds.tv_name, a.name)
                    .setGone(ViewIds.view_selected_mark, !a.hasSelect)
                    .setVisible(ViewIds.iv_selected_check, a.hasSelect)
                    .setTextColor(ViewIds.tv_name, ColorUtils.getColor(a.hasSelect ? ColorRes.color_selected : ColorRes.color_unselected));
        }
    }
}
