package com.zaltavan.library;

import com.zaltavan.R;

/**
 * ScaleImageView's attributes and their positions in the array.
 */
public final class StyleableIds {

    public static final int[] attrs = R.styleable.ScaleImageView;
    public static final int indexFirst = R.styleable.ScaleImageView_heightRatio;
    public static final int indexSecond = R.styleable.ScaleImageView_useHeightRatio;
    public static final int indexThird = R.styleable.ScaleImageView_useWidthRatio;
    public static final int indexFourth = R.styleable.ScaleImageView_widthRatio;
}
