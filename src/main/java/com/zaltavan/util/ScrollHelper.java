package com.zaltavan.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's scrolling and tells its listener when the list leaves its first screen
 * (STATE_AWAY) or comes back to it (STATE_TOP).
 */
public class ScrollHelper {

    public static final int STATE_TOP = 1;
    public static final int STATE_AWAY = 2;

    public interface OnScrollStateListener {
        void onScrollStateChanged(int scrollState);
    }

    private final RecyclerView recyclerView;
    private OnScrollStateListener listener;
    private int state = STATE_TOP;

    public ScrollHelper(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.listener = listener;
    }

    public void handleScroll(int dx, int dy) {
        update();
    }

    public void handleScrollState(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            update();
        }
    }

    private void update() {
        int newState = recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight() ? STATE_AWAY : STATE_TOP;
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onScrollStateChanged(state);
            }
        }
    }
}
