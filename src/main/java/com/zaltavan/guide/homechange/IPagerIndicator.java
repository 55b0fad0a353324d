/*
 * Receives the pager's scroll, selection and scroll-state events, plus a list of PositionData.
 */
package com.zaltavan.guide.homechange;

import java.util.List;

/**
 * 所有指示器实现此接口
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
