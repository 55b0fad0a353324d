package com.zaltavan.home.banner;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltavan.R;

/**
 * The dots under the banner, one a slide; the dot of the slide on show is selected.
 */
public class PagerIndicator extends LinearLayout {

    public int itemCount;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setItemCount(int count) {
        itemCount = count;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.dot);
            dot.setPadding(6, 0, 6, 0);
            addView(dot);
        }
        setItemAsSelected(0);
    }

    /**
     * Selects the dot of the given slide; positions outside the count wrap around, so -1 is the
     * last slide.
     */
    public void setItemAsSelected(int position) {
        if (itemCount == 0) {
            return;
        }
        int selected = ((position % itemCount) + itemCount) % itemCount;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
            getChildAt(i).setAlpha(i == selected ? 1f : 0.4f);
        }
    }
}
