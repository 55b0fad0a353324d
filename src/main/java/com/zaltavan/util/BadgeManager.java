package com.zaltavan.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating badge that DuokebaoWidgetService shows: a count in a small window over the screen,
 * updated from one value to another and reset to zero.
 */
public class BadgeManager {

    private static BadgeManager instance;

    private final List<TextView> badgeViews = new ArrayList<>();
    private int count;

    public static synchronized BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    public int getCount() {
        return count;
    }

    /**
     * Shows the badge (adding its window the first time) with the new count; startValue is the
     * count it had.
     */
    public void updateBadge(Context context, int startValue, int endValue) {
        final TextView badge;
        if (badgeViews.isEmpty()) {
            badge = new TextView(context);
            badge.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager(context).addView(badge, params);
            badgeViews.add(badge);
        } else {
            badge = badgeViews.get(0);
        }
        count = endValue;
        badge.setText(String.valueOf(endValue));
        badge.setVisibility(View.VISIBLE);
    }

    public void resetBadgeCount() {
        count = 0;
        for (TextView badge : badgeViews) {
            badge.setText("0");
            badge.setVisibility(View.GONE);
        }
    }

    public void removeBadgeViews(Context context) {
        for (TextView badge : badgeViews) {
            windowManager(context).removeView(badge);
        }
        badgeViews.clear();
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
