package com.zaltavan.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A row of time boxes (days, hours, minutes, seconds; the last ones when fewer boxes are asked
 * for) that counts down to the end of a period. The ticks come from a {@link CountDownManager}.
 */
public class CountDown extends LinearLayout {

    /** Told once, when the period has run out. */
    public interface CountDownFinishListener {
        void onFinish();
    }

    private static final long[] UNITS = {24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1000L};

    private final List<TextView> items = new ArrayList<>();
    private final List<TextView> separators = new ArrayList<>();
    private long endTime;
    private boolean finished;
    private CountDownFinishListener finishListener;

    public CountDown(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds count boxes (1 to 4) from the item layout, whose root or first child is a TextView,
     * with a ":" between them.
     */
    public void setItemLayout(int layoutId, int count) {
        removeAllViews();
        items.clear();
        separators.clear();
        count = Math.max(1, Math.min(count, UNITS.length));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                TextView separator = new TextView(getContext());
                separator.setText(":");
                separators.add(separator);
                addView(separator);
            }
            View item = inflater.inflate(layoutId, this, false);
            items.add(findText(item));
            addView(item);
        }
        refresh();
    }

    private TextView findText(View item) {
        if (item instanceof TextView) {
            return (TextView) item;
        }
        if (item instanceof android.view.ViewGroup && ((android.view.ViewGroup) item).getChildCount() > 0) {
            return findText(((android.view.ViewGroup) item).getChildAt(0));
        }
        throw new IllegalArgumentException("countdown item layout holds no TextView");
    }

    /** Each box gets the drawable, tinted with the colour. */
    public void setItemBackground(int drawableId, int color) {
        for (TextView item : items) {
            Drawable drawable = getResources().getDrawable(drawableId).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            item.setBackground(drawable);
        }
    }

    /** Drops the text shadow of the boxes and colours the separators. */
    public void setViewNoShadowLayer(int color) {
        for (TextView item : items) {
            item.setShadowLayer(0, 0, 0, color);
        }
        for (TextView separator : separators) {
            separator.setTextColor(color);
        }
    }

    public void setTextColor(int color) {
        for (TextView item : items) {
            item.setTextColor(color);
        }
    }

    public void register(CountDownManager manager) {
        manager.register(this);
    }

    public void unregister(CountDownManager manager) {
        manager.unregister(this);
    }

    /**
     * Counts down to startTime + duration (milliseconds, the device clock).
     */
    public void start(long startTime, long duration) {
        endTime = startTime + duration;
        finished = false;
        refresh();
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        this.finishListener = listener;
    }

    void onTick() {
        refresh();
    }

    private void refresh() {
        long left = Math.max(0, endTime - System.currentTimeMillis());
        int first = UNITS.length - items.size();
        for (int i = 0; i < items.size(); i++) {
            long unit = UNITS[first + i];
            // The first box holds all that is left of the larger units.
            long value = i == 0 ? left / unit : (left % UNITS[first + i - 1]) / unit;
            items.get(i).setText(String.format(Locale.US, "%02d", value));
        }
        if (left == 0 && endTime > 0 && !finished) {
            finished = true;
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }
}
