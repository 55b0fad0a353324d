/*
 * Feeds the home page's middle floors into a multi-type list adapter. Only the gold-centre type is
 * given its own layout, items of any other type use the default layout, and convert binds nothing.
 */
package com.zaltavan.guide.homechange;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;

import java.util.List;

/**
 * 首页中间楼层适配器
 */
public class HomeChangeRootAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>{

    public static final int TYPE_QRQM_TOP_BUTTON = 200031;
    //金币中心
    public static final int GOLD_LEVEL_10 = 200040;

    public static final int TYPE_GRID_LEVEL_5 = 200052;

    public HomeChangeRootAdapter(List<MultiItemEntity> data) {
        super(data);
        // Any item whose type is not registered below is inflated with this default layout.
        setDefaultViewTypeLayout(LayoutIds.A);

        //金币中心
        addItemType(GOLD_LEVEL_10,LayoutIds.q);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

    }
}
