package com.lib.yiwang;

import com.zaltavan.R;

/**
 * Attributes of the circle page indicator.
 */
public final class StyleableIds {

    public static final int[] CircleFlowIndicator = R.styleable.CircleFlowIndicator;
}
