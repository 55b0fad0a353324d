/*
 * Told about attach and detach, forwarded the pager's events, and notified when the data set
 * changes.
 */
package com.zaltavan.guide.homechange;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
