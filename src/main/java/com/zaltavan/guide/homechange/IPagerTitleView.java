/*
 * Callbacks as a title is selected, deselected, left or entered, with the transition fraction and
 * its direction.
 */
package com.zaltavan.guide.homechange;

/**
 * 所有指示器的标题实现此接口
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
