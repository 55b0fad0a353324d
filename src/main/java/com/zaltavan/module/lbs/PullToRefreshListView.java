/*
 * A ListView with a pull-down header that calls a refresh listener. pullState runs 1 tap, 2 pull,
 * 3 release, 4 refreshing. onScrollStateChanged records the scroll state, and during a finger
 * scroll with the header visible onScroll switches between the pull and release labels, rotating
 * the arrow, by comparing the header's bottom with its measured height plus 20. onTouchEvent moves
 * the header padding with the finger and, on lift in the release state, enters state 4 and calls
 * the listener; refreshComplete returns to state 1. The header is kept off screen by selecting the
 * first row after it on attach, on setAdapter and after a fling, and all pull handling is skipped
 * while the list has no header views.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.library.log.Logger;

public class PullToRefreshListView
        extends ListView
        implements AbsListView.OnScrollListener {

    // 下拉刷新头部的状态
    protected static final int STATE_TAP_TO_REFRESH = 1;

    /**
     * Header dragged into view but not far enough for a lift to start a refresh.
     */
    protected static final int STATE_PULL_TO_REFRESH = 2;

    /**
     * Header pulled far enough that lifting the finger starts a refresh.
     */
    protected static final int STATE_RELEASE_TO_REFRESH = 3;

    /**
     * Refresh running; pulls and header taps are ignored until refreshComplete, and the subclass
     * footer uses the same number.
     */
    protected static final int STATE_REFRESHING = 4;

    /**
     * Rotates the arrow from 0 to -180 degrees over 250 ms about its centre and holds the end
     * angle; reverseFlipAnimation turns it back.
     */
    private RotateAnimation flipAnimation;

    private RotateAnimation reverseFlipAnimation;

    private RelativeLayout headerLayout;

    private ProgressBar progressBar;

    private ImageView arrowImage;

    public int pullState;

    private TextView headerText;

    /**
     * The header's top padding as inflated; applyHeaderPadding restores it.
     */
    private int headerPaddingTop;

    private OnRefreshListener refreshListener;

    /**
     * Outside listener that receives every scroll callback after this class has handled it.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Last value passed to onScrollStateChanged; 0 (idle) until the first change.
     */
    protected int scrollState;

    /**
     * Y of the last ACTION_DOWN, the start point for the header padding.
     */
    private int touchStartY;

    /**
     * Set when a fling reaches the header and cleared by idle or a new touch; while set, further
     * fling callbacks keep the header off screen.
     */
    private boolean scrollPending;

    private String pullLabel;

    private String releaseLabel;

    /**
     * Measured in init before layout, so the thresholds can use it before the header is first
     * drawn.
     */
    private int headerHeight;

    protected LayoutInflater inflater;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    private void updateHeaderPadding(MotionEvent motionEvent) {
        /*下拉，进度的改变 Updates the padding of the header layout based on current touch input
         * (provided by the motionEvent argument).*/
        int average = motionEvent.getHistorySize();

        // Only the historical samples of the move event are used, and only in the release state;
        // the last sample sets the padding.
        for (int i = 0; i < average; ++i) {
            if (pullState == STATE_RELEASE_TO_REFRESH) {
                if (isVerticalFadingEdgeEnabled()) {
                    setVerticalScrollBarEnabled(false);
                }

                // Padding is the drag past the header height, scaled down by 1.7: start 100,
                // sample 300 and header 60 give (300 - 100 - 60) / 1.7 = 82.
                int delta = (int) ((((int) motionEvent.getHistoricalY(i)) - touchStartY - headerHeight) / 1.7);
                headerLayout.setPadding(headerLayout.getPaddingLeft(),
                        delta,
                        headerLayout.getPaddingRight(),
                        headerLayout.getPaddingBottom());
            }
        }
    }

    /**
     * Measures a view that has no parent yet; the height is left unconstrained unless its
     * LayoutParams give a positive height, which is then used exactly.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams viewGroupLayoutParams = view.getLayoutParams();
        if (viewGroupLayoutParams == null) {
            viewGroupLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int layoutParametersWidth = ViewGroup.getChildMeasureSpec(0,
                0,
                viewGroupLayoutParams.width);
        int layoutParametersHeight = viewGroupLayoutParams.height;

        int spec = layoutParametersHeight > 0
                ? MeasureSpec.makeMeasureSpec(layoutParametersHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(layoutParametersWidth, spec);
    }

    /**
     * The list stays in state 4 after this until refreshComplete is called.
     */
    public void notifyRefresh() {
        Logger.debugTagged("PullToRefreshListView", "onRefresh");
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    /**
     * Puts the header back at its own padding, swaps the arrow for the progress bar and enters
     * state 4.
     */
    private void setRefreshingState() {
        applyHeaderPadding();

        this.arrowImage.setVisibility(View.GONE);
        this.arrowImage.setImageDrawable(null);
        this.progressBar.setVisibility(View.VISIBLE);
        this.headerText.setText(R.string.pull_to_refresh_refreshing_label);
        this.pullState = PullToRefreshListView.STATE_REFRESHING;
    }

    /**
     * Does nothing while already in state 1; otherwise it restores the padding, the tap text and
     * the arrow image, and hides the arrow and the spinner.
     */
    private void resetHeader() {
        if (pullState != PullToRefreshListView.STATE_TAP_TO_REFRESH) {
            pullState = PullToRefreshListView.STATE_TAP_TO_REFRESH;
            applyHeaderPadding();
            headerText.setText(R.string.pull_to_refresh_tap_label);
            arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void applyHeaderPadding() {
        headerLayout.setPadding(headerLayout.getPaddingLeft(),
                headerPaddingTop,
                headerLayout.getPaddingRight(),
                headerLayout.getPaddingBottom());
    }

    /**
     * The header is built in init but not attached, so pull handling stays off until a header view
     * is added.
     */
    public void addHeader() {
        addHeaderView(headerLayout);
    }

    /**
     * Runs from the constructor, so subclasses can use inflater in their own constructors.
     */
    protected void init(Context context) {
        this.flipAnimation = new RotateAnimation(
                0.0F,
                -180.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        this.flipAnimation.setInterpolator(new LinearInterpolator());
        this.flipAnimation.setDuration(250L);
        this.flipAnimation.setFillAfter(true);
        this.reverseFlipAnimation = new RotateAnimation(
                -180.0F,
                0.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        this.reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        this.reverseFlipAnimation.setDuration(250L);
        this.reverseFlipAnimation.setFillAfter(true);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.headerLayout = ((RelativeLayout) this.inflater.inflate(R.layout.lbs_pull_to_refresh_header, this, false));
        this.headerText = ((TextView) this.headerLayout.findViewById(R.id.pull_to_refresh_text));
        this.arrowImage = ((ImageView) this.headerLayout.findViewById(R.id.pull_to_refresh_image));
        this.progressBar = ((ProgressBar) this.headerLayout.findViewById(R.id.pull_to_refresh_progress));
        this.arrowImage.setMinimumHeight(50);
        this.headerLayout.setOnClickListener(new HeaderClickListener());
        this.headerPaddingTop = this.headerLayout.getPaddingTop();
        this.pullState = PullToRefreshListView.STATE_TAP_TO_REFRESH;
        // super is needed because this class's own setOnScrollListener only stores an outside
        // listener, so calling it would never register this class.
        super.setOnScrollListener(this);
        this.measureView(this.headerLayout);
        // headerHeight is the unparented measure from measureView.
        this.headerHeight = this.headerLayout.getMeasuredHeight();

    }

    public void refreshComplete() {
        Logger.debugTagged("PullToRefreshListView", "onRefreshComplete");
        // Redraws only while the header is still on screen.
        if (this.headerLayout.getBottom() > 0) {
            this.invalidateViews();
        }

        // Scrolls past the header before resetting, so the list ends on its first real row.
        setSelection(getHeaderViewsCount());
        resetHeader();
    }

    public void removeHeader() {
        removeHeaderView(headerLayout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSelection(getHeaderViewsCount());
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        // 没有头部时不处理下拉
        if (getHeaderViewsCount() == 0) {
            return;
        }

        // Pull feedback runs only while the finger drags the list and no refresh is running.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && pullState != STATE_REFRESHING) {
            if (firstVisibleItem == 0) {
                arrowImage.setVisibility(View.VISIBLE);
                // Example with headerHeight 60: bottom 70 and top -10 keep the header in the pull
                // state, while bottom 90 with top 0 shows the release label.
                if (headerLayout.getBottom() < headerHeight + 20 && headerLayout.getTop() < 0 ||
                        pullState == STATE_RELEASE_TO_REFRESH) {
                    // The arrow turns back only when coming from the release state, since states
                    // 1, 2 and 4 are excluded here.
                    if (headerLayout.getBottom() < headerHeight + 20 && pullState != STATE_PULL_TO_REFRESH) {
                        headerText.setText(pullLabel);

                        if (pullState != STATE_TAP_TO_REFRESH) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(reverseFlipAnimation);
                        }
                        pullState = STATE_PULL_TO_REFRESH;
                    }
                } else {
                    headerText.setText(releaseLabel);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipAnimation);
                    pullState = STATE_RELEASE_TO_REFRESH;
                }
            } else {
                // Once the header row has scrolled off, any pull progress is dropped.
                arrowImage.setVisibility(View.GONE);
                resetHeader();
            }
        } else if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 && pullState != STATE_REFRESHING) {
            // A fling that reaches the top is turned back to the first real row instead of showing
            // the header.
            setSelection(getHeaderViewsCount());
            scrollPending = true;
        } else if (scrollPending && scrollState == SCROLL_STATE_FLING) {
            setSelection(getHeaderViewsCount());
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view,
                    firstVisibleItem,
                    visibleItemCount,
                    totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // 0 is the idle scroll state, which ends the fling correction.
        if (scrollState == 0) {
            scrollPending = false;
        }

        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view,
                    scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeaderViewsCount() == 0) {
            return super.onTouchEvent(event);
        }

        int y = (int) event.getY();
        // Any touch ends a pending fling correction.
        scrollPending = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Turns back on the scrollbar that the move handling may have hidden.
                if (!this.isVerticalScrollBarEnabled()) {
                    this.setVerticalScrollBarEnabled(true);
                }

                // Lifts are handled only while the header row is first on screen and no refresh
                // runs.
                if (getFirstVisiblePosition() != 0 || this.pullState == PullToRefreshListView.STATE_REFRESHING) {
                    break;
                }

                // A lift starts a refresh only in the release state with the header fully down;
                // otherwise the header resets, unless it shows fully: with headerHeight 60, state
                // 2 with top 10 and bottom 70 is left as it is.
                if ((this.headerLayout.getBottom() < headerHeight &&
                        this.headerLayout.getTop() < 0 ||
                        this.pullState != STATE_RELEASE_TO_REFRESH)) {
                    if (headerLayout.getBottom() < headerHeight || headerLayout.getTop() <= 0) {
                        resetHeader();
                        //将第一条显示出来
                        setSelection(getHeaderViewsCount());
                    }
                } else {
                    pullState = STATE_REFRESHING;
                    setRefreshingState();
                    notifyRefresh();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                updateHeaderPadding(event);
                break;
        }

        // The event still goes to the ListView, also after a refresh has started.
        return super.onTouchEvent(event);

    }

    public void setOnRefreshListener(OnRefreshListener refreshLisener) {
        this.refreshListener = refreshLisener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollLisener) {
        this.scrollListener = scrollLisener;
    }

    public void setRefreshPullLabel(String s) {
        this.pullLabel = s;
    }

    public void setRefreshReleaseLabel(String s) {
        this.releaseLabel = s;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter starts with the header scrolled out of view.
        setSelection(getHeaderViewsCount());
    }

    public void setLastUpdated(CharSequence lastUpdated) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private class HeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A tap on the header starts a refresh directly, without a pull, unless one is already
            // running.
            if ( pullState != STATE_REFRESHING) {
                setRefreshingState();
                notifyRefresh();
            }
        }
    }

}
