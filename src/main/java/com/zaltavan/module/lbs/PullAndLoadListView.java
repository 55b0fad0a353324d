/*
 * Adds a load-more footer to the pull-to-refresh list. When the finger lifts during a touch scroll
 * with the last row visible, having moved more than 50 px up since it went down, the footer shows
 * the refreshing label and the load-more listener runs. The state field reuses the parent's
 * numbers, 1 for idle and 4 for loading, and is set back to 1 right after the listener returns.
 * The parent constructor runs init first, so the inflater exists when initFooter adds the footer.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.library.log.Logger;

/**
 * 不需要自刷新只需要上拉加载更多的ListView
 */
public class PullAndLoadListView extends PullToRefreshListView {

    /**
     * The footer's bottom padding as inflated; applyFooterPadding puts it back.
     */
    private int footerPaddingBottom;
    private RelativeLayout footerLayout;
    /**
     * Uses the parent's state numbers: 1 idle and 4 loading.
     */
    private int state;
    private TextView footerText;
    /**
     * Y of the last ACTION_DOWN, compared with the lift point to measure an upward drag.
     */
    float touchStartY2 = 0;
    float lastTouchY = 0;

    private void applyFooterPadding() {
        footerLayout.setPadding(footerLayout.getPaddingLeft(), footerLayout.getPaddingTop(), footerLayout.getPaddingRight(), footerPaddingBottom);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    /**
     * Padding is reapplied only on a real change to state 1.
     */
    private void setIdleState() {
        if (state != 1) {
            state = 1;
            applyFooterPadding();
        }
    }

    private void showLoading() {
        applyFooterPadding();
        footerText.setText(R.string.pull_to_refresh_refreshing_label);
        state = 4;
    }

    public void initFooter(Context context) {
        // inflater is set by the parent's init, which runs in the super constructor before this
        // call.
        footerLayout = (RelativeLayout) inflater.inflate(R.layout.lbs_pull_to_refresh_footer, this, false);
        footerPaddingBottom = footerLayout.getPaddingBottom();
        state = 1;
        footerText = (TextView) footerLayout.findViewById(R.id.footer_txt);
        addFooterView(footerLayout);
    }

    /**
     * The listener runs synchronously and the state returns to 1 right after it, so state 4 lasts
     * only for the call; the footer keeps the refreshing label until setFooterText changes it.
     */
    public void loadMore() {
        Logger.debugTagged("PullToRefreshListView", "onLoadMore");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        setIdleState();
        // Jumps the list back to position 1 after a load.
        setSelection(1);
    }

    public void scrollToHeader() {
        this.setSelection(this.getHeaderViewsCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentMotionX = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // The footer is the last row, so this holds when the footer is on screen.
                if (this.getLastVisiblePosition() == this.getCount() - 1) {//滚到最底部
                    // scrollState is kept by the parent's onScrollStateChanged, so a lift after a
                    // fling does not trigger loading.
                    if (this.scrollState == SCROLL_STATE_TOUCH_SCROLL && state != PullToRefreshListView.STATE_REFRESHING) {
                        currentMotionX = event.getX();
                        lastTouchY = event.getY();
                        //上拉
                        if (touchStartY2 - lastTouchY > 50) {
                            // Example: down at y 600 and up at y 540 gives 60, more than 50, so
                            // loading starts; up at y 560 gives only 40 and the event goes on to
                            // the list.
                            state = STATE_REFRESHING;
                            showLoading();
                            loadMore();
                            // Returning true keeps this up event from the ListView.
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                currentMotionX = event.getX();
                touchStartY2 = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * For example, pageNum 2 sets the text to "上拉加载第2页".
     */
    public void setFooterText(int pageNum) {
        footerText.setText("上拉加载第" + pageNum + "页");
    }

    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
