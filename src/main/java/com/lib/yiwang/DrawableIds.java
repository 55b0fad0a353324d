package com.lib.yiwang;

import com.zaltavan.R;

/**
 * Drawable resource ids of the gallery views.
 */
public final class DrawableIds {

    public static final int itemMaskBackground = R.drawable.gallery_item_mask_background;
}
