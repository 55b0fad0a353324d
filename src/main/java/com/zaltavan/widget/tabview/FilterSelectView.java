package com.zaltavan.widget.tabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Drop-down list of one filter's options (a sort order, say): each option has a name and a value;
 * the current value is marked, and a tap reports the chosen value and name to the listener.
 */
public class FilterSelectView extends LinearLayout {

    /** Told the chosen option's value and its name. */
    public interface OnFilterSelectListener {
        void onSelect(String value, String title);
    }

    private static final int ITEM_HEIGHT_DP = 44;
    private static final int SELECTED_COLOR = 0xFF0093E7;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final String[] names;
    private final String[] values;
    private String selectedValue;
    private OnFilterSelectListener listener;

    public FilterSelectView(Context context, String[] names, String[] values, String selectedValue) {
        super(context);
        this.names = names;
        this.values = values;
        this.selectedValue = selectedValue;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(names[i]);
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding(dpToPx(15), 0, dpToPx(15), 0);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterSelectView.this.selectedValue = FilterSelectView.this.values[index];
                    markSelected();
                    if (listener != null) {
                        listener.onSelect(FilterSelectView.this.values[index], FilterSelectView.this.names[index]);
                    }
                }
            });
            addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(ITEM_HEIGHT_DP)));
        }
        markSelected();
    }

    public void setOnSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    /** Height in pixels that shows every option. */
    public int getListHeight() {
        return dpToPx(ITEM_HEIGHT_DP) * names.length;
    }

    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView option = (TextView) getChildAt(i);
            option.setTextColor(values[i].equals(selectedValue) ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
