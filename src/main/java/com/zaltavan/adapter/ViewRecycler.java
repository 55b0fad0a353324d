/*
 * Keeps detached views for reuse, in one SparseArray per view type keyed by an int. addScrapView
 * stores a view under its position, getScrapView takes one back, preferring the entry whose key
 * equals the requested position and otherwise the highest key, and moveActiveToScrap moves tracked
 * active views into scrap and then trims every heap. setViewTypeCount must run first, since it
 * creates the arrays the other methods use.
 */
package com.zaltavan.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    /**
     * One heap per view type; heap 0 is the same object as defaultScrap.
     */
    private SparseArray<View>[] scrapHeaps;
    private View[] activeViews = new View[0];
    /**
     * moveActiveToScrap reads entry i as the view type of activeViews[i] and resets it to -1.
     */
    private int[] activePositions = new int[0];
    private SparseArray<View> defaultScrap;
    private int viewTypeCount;

    /**
     * Keeps at most as many entries per heap as activeViews has slots, removing the highest keys
     * first; e.g. 5 scraps and 3 slots drop the 2 highest keys, and 0 slots empty the heap.
     */
    private void trimExcessScrap() {
        int viewVount = activeViews.length;
        int count = viewTypeCount;
        SparseArray<View>[] scraps = scrapHeaps;
        int size = 0;
        for (int i = 0; i < count; ++i) {
            SparseArray<View> scrap = scraps[i];
            size = scrap.size();

            int delta = size - viewVount;
            int index = size - 1;
            for (int j = 0; j < delta; j++) {
                scrap.remove(scrap.keyAt(index));
                --index;
            }
        }
    }

    /**
     * The type argument is matched against keys, which getScrapView fills with positions; e.g.
     * keys 2, 5, 7: asking for 5 removes and returns that view, asking for 3 returns the view at
     * 7, and an empty heap gives null.
     */
    static View takeScrapView(SparseArray<View> scraps, int type) {
        int size = scraps.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                int key = scraps.keyAt(i);
                View view = scraps.get(key);
                if (key == type) {
                    scraps.remove(key);
                    return view;
                }
            }
            int index = size - 1;
            View view = scraps.valueAt(index);
            scraps.remove(scraps.keyAt(index));
            return view;
        }
        return null;
    }


    void addScrapView(View scrap, int position, int viewType) {
        // A view stored under a position that already has one replaces it; with several types,
        // viewType must lie in 0 to count - 1 or the array access throws.
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            scrapHeaps[viewType].put(position, scrap);
        }

        // The accessibility delegate is cleared so the reused view does not keep one from its old
        // page; the call needs API 14.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return takeScrapView(defaultScrap, position);
        } else {
            // A type outside the heap range gives null, so the caller builds a new view.
            int index = type;
            if (index >= 0 && index < scrapHeaps.length) {
                return takeScrapView(scrapHeaps[index], position);
            }
        }
        return null;
    }

    void moveActiveToScrap() {
        View[] activeViews = this.activeViews;
        int[] activePositions = this.activePositions;
        SparseArray<View> scrapViews = defaultScrap;
        final int count = activeViews.length;
        boolean multiScrap = viewTypeCount > 1;
        // Each view is stored under its slot index as key, and a later store at the same key
        // replaces the earlier one.
        for (int i = count - 1; i >= 0; --i) {
            View child = activeViews[i];

            if (child != null) {
                int index = i;
                int viewType = activePositions[index];
                activeViews[index] = null;
                activePositions[index] = -1;

                // Negative types are dropped instead of scrapped.
                if (isValidType(viewType)) {
                    if (multiScrap) {
                        scrapViews = scrapHeaps[viewType];
                    }
                    scrapViews.put(index, child);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        child.setAccessibilityDelegate(null);
                    }
                }
            }

        }

        trimExcessScrap();
    }

    /**
     * Builds a fresh heap for each type, so any scrap held before is discarded; counts below 1
     * throw.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapHeaps = (SparseArray<View>[]) new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapHeaps[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapHeaps[0];
        this.scrapHeaps = scrapHeaps;
    }

    /**
     * Any non-negative type is accepted here.
     */
    protected boolean isValidType(int type) {
        return type >= 0;
    }
}
