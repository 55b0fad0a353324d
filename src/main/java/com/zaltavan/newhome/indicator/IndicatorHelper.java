package com.zaltavan.newhome.indicator;

import com.zaltavan.guide.homechange.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives MagicIndicators for pages that are fragments switched by hand rather than a ViewPager:
 * selecting a page tells every attached indicator that the page was scrolled to and selected.
 */
public class IndicatorHelper {

    private final List<MagicIndicator> magicIndicators = new ArrayList<MagicIndicator>();
    private int lastSelectedIndex;

    public void attach(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        setCurrentPage(selectedIndex, true);
    }

    /** Selects the page; smooth is kept for callers that animate, the line moves at once here. */
    public void setCurrentPage(int selectedIndex, boolean smooth) {
        if (lastSelectedIndex == selectedIndex && smooth) {
            return;
        }
        for (MagicIndicator magicIndicator : magicIndicators) {
            magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
            magicIndicator.onPageSelected(selectedIndex);
        }
        lastSelectedIndex = selectedIndex;
    }
}
