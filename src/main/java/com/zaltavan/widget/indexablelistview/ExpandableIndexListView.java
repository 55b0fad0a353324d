package com.zaltavan.widget.indexablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups are headed by index letters; the letters are scrolled to
 * through the list's fast scroller, which uses the adapter's sections.
 */
public class ExpandableIndexListView extends ExpandableListView {

    public ExpandableIndexListView(Context context) {
        super(context);
    }

    public ExpandableIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
