package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The keyword labels of a category promotion row: one text label per keyword, wrapped over lines;
 * a tap on a label hands the label's TextView to the listener.
 */
public class CategoryPromotionLabelView extends FlowLayout {

    /** Told which label was tapped; the view is the label's TextView. */
    public interface OnLabelClickListener {
        void onLabelClick(View v);
    }

    private OnLabelClickListener listener;

    public CategoryPromotionLabelView(Context context) {
        super(context);
    }

    public CategoryPromotionLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelList(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (String label : labels) {
            TextView labelView = new TextView(getContext());
            labelView.setText(label);
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(padding, padding / 2, padding, padding / 2);
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLabelClick(v);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, padding, padding);
            addView(labelView, params);
        }
    }

    public void setOnItemClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }
}
