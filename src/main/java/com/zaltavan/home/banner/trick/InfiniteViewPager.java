package com.zaltavan.home.banner.trick;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager whose logical page index is shifted by an offset derived from the adapter's repeat count,
 * so the user can swipe backward from the first page.
 */
public class InfiniteViewPager extends ViewPagerEx {

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            // Example: a repeat count of 3 gives an offset of 300, so logical page 0 maps to
            // adapter position 300.
            return infAdapter.getRepeatCount() * 100;
        }

        return 0;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        // The modulo wraps the caller's index into the adapter's count before the offset is added;
        // an adapter with a count of zero leaves the index as it is.
        int count = getAdapter().getCount();
        item = getOffsetAmount() + (count == 0 ? item : item % count);

        super.setCurrentItem(item);
    }

    public void nextPage(){
        // Calls the parent directly so the offset is not added a second time; the current position
        // already includes it.
        super.setCurrentItem(getCurrentItem()+1);

    }
}
