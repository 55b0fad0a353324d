/*
 * Keeps an indicator in step with a ViewPager by registering one page-change listener that passes
 * each scroll-state, scroll-offset and selection callback to the indicator with the same
 * arguments.
 */
package com.zaltavan.guide.homechange;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager指示器辅助类
 *
 */

public class ViewPagerHelper {

    /**
     * Adds a listener rather than replacing existing ones, so binding the same pager twice
     * forwards every event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

}
