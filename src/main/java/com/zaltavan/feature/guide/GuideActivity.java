package com.zaltavan.feature.guide;

import com.zaltavan.BodyExamActivity;

/**
 * The guide's body map: the body exam screen, whose region overlay is kept here for the figure
 * (BodyFigureView clears it when the figure turns or changes gender).
 */
public class GuideActivity extends BodyExamActivity {
    public static RegionView regionView;
}
