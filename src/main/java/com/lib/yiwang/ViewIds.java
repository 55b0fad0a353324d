package com.lib.yiwang;

import com.zaltavan.R;

/**
 * View ids of the gallery and list views; galleryFling is also the gallery's message code.
 */
public final class ViewIds {

    public static final int galleryFling = R.id.gallery_fling;
    public static final int itemMask = R.id.gallery_item_mask;
    public static final int groupItem = R.id.group_item;
}
