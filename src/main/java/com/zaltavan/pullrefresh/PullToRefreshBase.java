/*
 * Wraps a scrollable view made by the subclass in a vertical LinearLayout with an optional header
 * and footer LoadingLayout, hidden by negative padding, so dragging past an edge of the content
 * triggers a refresh. onInterceptTouchEvent detects a vertical drag starting at an edge, as
 * reported by isReadyForPullDown and isReadyForPullUp. onTouchEvent then scrolls the whole layout,
 * feeds the header's progress bar and lets handleMove switch state as the pull crosses a
 * threshold. Releasing past it runs setRefreshingInternal and the listener; otherwise
 * ScrollRunnable animates back to 0. The two touch handlers share gesture fields such as initialY,
 * lastY, state and currentMode.
 */
package com.zaltavan.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.StyleableIds;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.DensityUtil;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 触发拖动的最小滑动距离
	 */
	private int touchSlop;
	/**
	 * 一个interface,可以自定义实现接口的滚动接口
	 */
	public interface OnScrollChangedListener {
		public void onScrollChanged3(int l, int t, int oldl, int oldt);
	}

	/**
	 * 刷新时调用的回调函数
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * The mode comes from styled attribute 3; MODE_BOTH is the other two bits combined, but the
	 * code compares modes by equality.
	 */
	private final static int MODE_PULL_DOWN_TO_REFRESH = 0x1;

	private final static int MODE_PULL_UP_TO_REFRESH = 0x2;

	private final static int MODE_BOTH = 0x3;

	/**
	 * State moves from RESET to PULL_TO_REFRESH when a drag passes the threshold and back when it
	 * drops under it. It becomes REFRESHING on release, or MANUAL_REFRESHING through
	 * setRefreshing, and resetHeader returns it to RESET.
	 */
	private final static int STATE_RESET = 0x0;

	private final static int STATE_PULL_TO_REFRESH = 0x1;

	private final static int STATE_REFRESHING = 0x2;

	private final static int STATE_MANUAL_REFRESHING = 0x3;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean disableScrollWhileRefreshing = true;

	private int mode = MODE_PULL_DOWN_TO_REFRESH;

	private String subtitle;

	/**
	 * Set by onInterceptTouchEvent once a vertical drag starts at an edge; while it is true,
	 * onTouchEvent moves the header.
	 */
	private boolean isBeingDragged = false;

	private final Handler handler = new Handler();

	private OnRefreshListener refreshListener;

	/**
	 * Finger Y of the last handled event; handleMove measures the pull as initialY minus this
	 * value.
	 */
	private float lastY;

	private float initialY;

	private float initialX;

	private int state = STATE_RESET;

	private com.zaltavan.pullrefresh.LoadingLayout headerLayout;

	private com.zaltavan.pullrefresh.LoadingLayout footerLayout;

	private PullToRefreshBase<T>.ScrollRunnable scrollRunnable;

	/**
	 * Direction of the current pull. It equals mode unless mode is MODE_BOTH, where it stays 0
	 * until a drag picks a direction.
	 */
	private int currentMode;

	T refreshableView;

	private boolean pullToRefreshEnabled = true;
	/**
	 * 默认的可下拉的高度
	 */
	private static int pullDistance;

	private boolean pullBeyondTop = true;//下拉时允许超出顶部

	/**
	 * Measured height of the header, or of the footer in MODE_BOTH since the footer is measured
	 * last; used for the padding and as the pull-up threshold.
	 */
	private int headerHeight;

	private int scrollProgress = 0;
	/**
	 * 滑动的时候，便于计算
	 */
	private int lastScrollY = 0;

	private OnScrollChangedListener scrollListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Called on every ACTION_DOWN seen by onInterceptTouchEvent, so the header's progress bar is
	 * shown before any movement.
	 */
	private void showRefreshingProgress() {
			this.scrollProgress = 3;
			if (this.headerLayout != null) {
				this.headerLayout.getProgressBar().show();
			}

	}


	/**
	 * Adds the subclass view first, then inserts the header at index 0 above it and appends the
	 * footer below it. Each loading layout is measured immediately so its height is known before
	 * layout, and negative padding of that height hides it until the content scrolls. Also sets
	 * the static pullDistance to 60dp for every instance. Styled attribute 2 gives the label
	 * color, 1 this view's background and 0 the inner view's background.
	 */
	private void init(Context context, AttributeSet attrs) {
		//圆圈刷新的默认位置
		pullDistance = DensityUtil.dp2px(context, 60.0F);

		this.setOrientation(LinearLayout.VERTICAL);

		touchSlop = ViewConfiguration.getTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.pullToRefresh);
		if (a.hasValue(3)) {
			this.mode = a.getInteger(3, MODE_PULL_DOWN_TO_REFRESH);
		}
		this.refreshableView = this.createRefreshableView(context, attrs);

		this.addRefreshableView(context, this.refreshableView);

		String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

		if (this.mode == MODE_PULL_DOWN_TO_REFRESH || this.mode == MODE_BOTH) {
			this.headerLayout = new com.zaltavan.pullrefresh.LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel, refreshingLabel, this.subtitle);
			this.addView(this.headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.measureView(this.headerLayout);
			this.headerHeight = this.headerLayout.getMeasuredHeight();
		}

		if (this.mode == MODE_PULL_UP_TO_REFRESH || this.mode == MODE_BOTH) {
			this.footerLayout = new com.zaltavan.pullrefresh.LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, releaseLabel, pullLabel, refreshingLabel, "");
			addView(this.footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			measureView(this.footerLayout);
			this.headerHeight = footerLayout.getMeasuredHeight();
		}

		if (a.hasValue(2)) {
			int color = a.getColor(2, 0xFF000000);
			if (this.headerLayout != null) {
				this.headerLayout.setTextColor(color);
			}
			if (this.footerLayout != null) {
				this.footerLayout.setTextColor(color);
			}
		}

		if (a.hasValue(1)) {
			this.setBackgroundResource(a.getResourceId(1, -1));
		}

		if (a.hasValue(0)) {
			refreshableView.setBackgroundResource(a.getResourceId(0, -1));
		}

		a.recycle();

		switch (mode) {
		case MODE_BOTH:
			this.setPadding(0, -this.headerHeight, 0, -this.headerHeight);
			break;
		case MODE_PULL_UP_TO_REFRESH:
			this.setPadding(0, 0, 0, -this.headerHeight);
			break;
		case MODE_PULL_DOWN_TO_REFRESH:
		default:
			this.setPadding(0, -this.headerHeight, 0, 0);
			break;
		}

		if (mode != MODE_BOTH) {
			this.currentMode = this.mode;
		}
	}

	/**
	 * Asks the subclass whether the inner view sits at the edge for the configured mode; in
	 * MODE_BOTH either edge counts.
	 */
	private boolean isReadyToPull() {
		switch (this.mode) {
		case MODE_PULL_DOWN_TO_REFRESH:
			return this.isReadyForPullDown();
		case MODE_PULL_UP_TO_REFRESH:
			return this.isReadyForPullUp();
		case MODE_BOTH:
			return this.isReadyForPullUp() || this.isReadyForPullDown();
		default:
			return false;
		}
	}

	/**
	 * Measures a child before layout: a positive height is exact, otherwise UNSPECIFIED, so
	 * WRAP_CONTENT yields the child's natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 更新滚动进度
	 */
	private void updateScrollProgress(MotionEvent event) {
		// Maps pull depth onto 0 to 360 against pullDistance with integer math; with pullDistance
		// 180 px and scrollY -90, 90*360/180 gives 180, and any depth of 180 px or more gives 360.
		int scrollY = getScrollY();
		int absScrollY = Math.abs(scrollY);
		int absPullDistance = Math.abs(pullDistance);
		Logger.debug("滑动高度----->" + absScrollY + ",控件总高度：" + absPullDistance);

		//滑动位置没有变化时不执行
		if (scrollY == lastScrollY) {
			Logger.debug("滑动位置没有变化,不执行");
			return;
		}

		//滑动一圈前
		if (absScrollY < absPullDistance) {
			scrollProgress = absScrollY * 360 / absPullDistance;
		} else {
			//已滑动一圈或超过一圈
			scrollProgress = 360;
		}
		Logger.debug("滑动操作--当前进度--->" + scrollProgress);
		if (this.headerLayout != null) {
			this.headerLayout.getProgressBar().setProgress(scrollProgress);
		}
		// Recorded after the update so the next call can skip an unchanged position.
		lastScrollY = getScrollY();
	}

	/**
	 * 下拉刷新状态的改变
	 *
	 * @return true 刷新状态改变了，需要进行提示或操作 false 状态没改变
	 */
	private boolean handleMove() {
		// Finger travel becomes a header scroll at half speed. Pulling down gives a negative
		// scroll, for example initialY 100 and lastY 500 give (100-500)/2 = -200; pulling up gives
		// a positive one, and movement in the opposite direction clamps to 0.
		float moveY;
		int nMode;
		// Read before setHeaderScroll, so the final check compares the new target with the
		// previous position.
		int scrollY = getScrollY();
		Logger.debug("下拉刷新------向下move: getScrollY()---->" + getScrollY());

		if (currentMode == MODE_PULL_UP_TO_REFRESH) {
			moveY = Math.max(initialY - lastY, 0) / 2;
			nMode = Math.round(moveY);

		} else {
			moveY = Math.min(initialY - lastY, 0) / 2;
			nMode = Math.round(moveY);
		}

		// Without overscroll, the scroll stops one pixel past the header height and keeps its
		// sign.
		if (!pullBeyondTop) {
			if (headerHeight + 1 < Math.abs(nMode)) {
				nMode = (int) ((headerHeight + 1) * Math.signum(nMode));
			}
		}
		setHeaderScroll(nMode);
		// The release threshold is pullDistance for pull-down and headerHeight for pull-up; with
		// pullDistance 180, a scroll of -200 exceeds it and switches to PULL_TO_REFRESH.
		int currentH =  headerHeight;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
			currentH = pullDistance;
		}
		if (nMode != 0) {
			if (state == STATE_RESET && currentH < Math.abs(nMode)) {
				state = (STATE_PULL_TO_REFRESH);
				switch (currentMode) {
				case MODE_PULL_UP_TO_REFRESH:
					//底部操作
					footerLayout.releaseToRefresh();
					break;
				case MODE_PULL_DOWN_TO_REFRESH:
					//顶部操作
					headerLayout.releaseToRefresh();
					break;
				default:
					break;
				}
				return true;
			} else if (state == STATE_PULL_TO_REFRESH && currentH >= Math.abs(nMode)) {
				state = (STATE_RESET);
				switch (currentMode) {
				case MODE_PULL_UP_TO_REFRESH:
					//底部操作
					footerLayout.pullToRefresh();
					break;
				case MODE_PULL_DOWN_TO_REFRESH:
					//顶部操作
					headerLayout.pullToRefresh();
					break;
				default:
					break;
				}
				return true;
			}
		}
		//如果scrollY == nMode什么都不做，返回false
		if (scrollY == nMode) {
			return false;
		}
		return true;
	}

	/**
	 * 自己定义类实现该方法，返回PullToRefreshBase中的可以刷新控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected void addRefreshableView(Context context, T refreshableView) {
		this.addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
	}

	/**
	 * 判断列表的头部是否完全显示
	 *
	 */
	abstract protected boolean isReadyForPullDown();

	/**
	 * 判断列表的尾部是否完全显示即滑动到底部
	 *
	 */
	abstract protected boolean isReadyForPullUp();

	public final T getAdapterView() {
		return refreshableView;
	}

	protected final int getCurrentMode() {
		return currentMode;
	}

	protected final com.zaltavan.pullrefresh.LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public final int getHeaderHeight() {
		return headerHeight;
	}

	protected final com.zaltavan.pullrefresh.LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final int getMode() {
		return mode;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING || state == STATE_MANUAL_REFRESHING;
	}

	/**
	 * Does nothing in RESET; otherwise resetHeader resets both layouts and animates back to 0.
	 */
	public final void cancelRefresh() {
		if (state != STATE_RESET) {
			resetHeader();
		}
	}

	protected void resetHeader() {
		state = STATE_RESET;
		isBeingDragged = false;

		if (headerLayout != null) {
			headerLayout.reset();
		}

		if (footerLayout != null) {
			footerLayout.reset();
		}

		smoothScrollTo(0);
	}

	/**
	 * Cancels any running animation first so two runnables never compete over scrollY; nothing new
	 * is posted when the view is already at the target.
	 */
	protected final void smoothScrollTo(int position) {
		if (scrollRunnable != null) {
			scrollRunnable.cancel();
		}
		if (this.getScrollY() != position) {
			scrollRunnable = new ScrollRunnable(handler, getScrollY(), position);
			handler.post(scrollRunnable);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}
		// While refreshing with scrolling disabled, every event is consumed here and in
		// onTouchEvent, so the inner view stays still.
		if (isRefreshing() && disableScrollWhileRefreshing) {
			return true;
		}
		int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}


		// Once a drag has begun, every further event is taken from the child until UP or CANCEL.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}


		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (isReadyToPull()) {
				float y = event.getY();
				float dy = y - lastY;
				float yDiff = Math.abs(dy);
				float xDiff = Math.abs(event.getX() - initialX);

				// A drag starts only when the vertical move exceeds the touch slop and is larger
				// than the horizontal one, with dy measured from the lastY recorded on DOWN. A
				// positive dy at the top picks pull-down, and a dy of at most 0.0001 at the bottom
				// picks pull-up; MODE_BOTH records the choice in currentMode.
				if (yDiff > touchSlop && yDiff > xDiff) {
					if ((this.mode == MODE_PULL_DOWN_TO_REFRESH || this.mode == MODE_BOTH) && dy >= 0.0001f && isReadyForPullDown()) {
						lastY = y;
						isBeingDragged = true;
						if (this.mode == MODE_BOTH) {
							currentMode = MODE_PULL_DOWN_TO_REFRESH;
						}
					} else if ((this.mode == MODE_PULL_UP_TO_REFRESH || this.mode == MODE_BOTH) && dy <= 0.0001f && isReadyForPullUp()) {
						lastY = y;
						isBeingDragged = true;
						if (this.mode == MODE_BOTH) {
							currentMode = MODE_PULL_UP_TO_REFRESH;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			//此处为了使得在顶部时也显示圆圈，直接从此处开始滑动

			//显示下拉刷新进度
			showRefreshingProgress();
			// The start point is recorded only when an edge is reached; the drag itself waits for
			// ACTION_MOVE.
			if (isReadyToPull()) {
				lastY = initialY = event.getY();
				initialX = event.getX();
				isBeingDragged = false;
			}

			break;
		default:
			break;
		}
		return isBeingDragged;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
			if (this.scrollListener != null) {
                this.scrollListener.onScrollChanged3(l, t, oldl, oldt);
			}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}
		if (isRefreshing() && disableScrollWhileRefreshing) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE: {
			if (isBeingDragged) {
				// For a ListView or GridView whose first item is visible and whose scroll equals
				// exactly minus the header height, the move is left unhandled; the RecyclerView of
				// PullToRefreshScrollView takes neither branch.
				if (this.refreshableView instanceof ListView) {
					int firstVisiblePosition = ((ListView) this.refreshableView).getFirstVisiblePosition();

					if (firstVisiblePosition == 0 && getHeaderHeight() == -getScrollY()) {
						return false;
					}
				//针对GridView的处理逻辑
				}else if (this.refreshableView instanceof GridView) {
					int firstVisiblePosition =((GridView) this.refreshableView).getFirstVisiblePosition();
					if (firstVisiblePosition == 0 && getHeaderHeight() == -getScrollY()) {
						return false;
					}
				}

				//更新滚动进度
				updateScrollProgress(event);

				// Updated before handleMove, which measures the pull from initialY to this new
				// lastY; the result of handleMove is not used.
				lastY = event.getY();

				//头部滑动
				handleMove();

				return true;
			}

			break;
		}
		case MotionEvent.ACTION_DOWN:
			//判断头部是否完全显示
			if (isReadyToPull()) {
				lastY = initialY = event.getY();
				return true;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (isBeingDragged) {
				isBeingDragged = false;
				// A release past the threshold starts a refresh only if a listener is set;
				// otherwise, and below the threshold, the content animates back to 0.
				if (state == STATE_PULL_TO_REFRESH
						&& refreshListener != null) {
					setRefreshingInternal(true);
					refreshListener.onRefresh();

				} else {
					smoothScrollTo(0);
				}

				return true;
			}
			break;
		}
		}

		return false;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disableScrollWhileRefreshing) {
		this.disableScrollWhileRefreshing = disableScrollWhileRefreshing;
	}

	/**
	 * scrollTo on this layout moves header, inner view and footer together; negative values reveal
	 * the header.
	 */
	protected final void setHeaderScroll(int value) {
		scrollTo(0, value);
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}

	public final void setOnPullBaseScrollChangedListener(OnScrollChangedListener newsl) {
		this.scrollListener = newsl;
	}

	public final void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setPullBeyongTop(boolean canBeyondTop) {
		this.pullBeyondTop = canBeyondTop;
	}

	public void setPullLabel(String pullLabel) {
		if (headerLayout != null) {
			headerLayout.setPullLabel(pullLabel);
		}
		if (footerLayout != null) {
			footerLayout.setPullLabel(pullLabel);
		}
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		this.pullToRefreshEnabled = enabled;
	}

	/**
	 * Does nothing while a refresh runs; otherwise it refreshes as a release would, then overrides
	 * the REFRESHING state set by setRefreshingInternal with MANUAL_REFRESHING.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setRefreshingInternal(doScroll);
			state = STATE_MANUAL_REFRESHING;
		}
	}

	protected void setRefreshingInternal(boolean doScroll) {
		state = STATE_REFRESHING;

		if (headerLayout != null) {
			headerLayout.refreshing();
		}

		if (footerLayout != null) {
			footerLayout.refreshing();
		}

		if (doScroll) {
			// Pull-down scrolls to -pullDistance to keep the spinner in view; any other
			// currentMode, including 0 before a first drag in MODE_BOTH, scrolls to +headerHeight.
			smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -pullDistance : headerHeight);
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		if (headerLayout != null) {
			headerLayout.setRefreshingLabel(refreshingLabel);
		}
		if (footerLayout != null) {
			footerLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	public void setReleaseLabel(String releaseLabel) {
		if (headerLayout != null) {
			headerLayout.setReleaseLabel(releaseLabel);
		}
		if (footerLayout != null) {
			footerLayout.setReleaseLabel(releaseLabel);
		}
	}

	/**
	 * Animates scrollY from fromPosition to toPosition over 190 ms with accelerate-decelerate
	 * easing, reposting itself every 16 ms. The first run only stamps the start time. Later runs
	 * map elapsed time onto 0 to 1000; from -180 to 0 at 95 ms this gives 500, easing 0.5, delta
	 * round(-180*0.5) = -90 and position -90. At 190 ms the easing is 1, so the position lands
	 * exactly on toPosition and reposting stops.
	 */
	final class ScrollRunnable implements Runnable {

		private final int toPosition;

		private final Interpolator interpolator;

		private long startTime;

		private int lastPosition;

		private boolean isRunning;

		private final Handler handler;

		private final int fromPosition;

		public ScrollRunnable(Handler handler, int from, int to) {
			isRunning = true;
			startTime = -1;
			lastPosition = -1;
			this.handler = handler;
			fromPosition = from;
			toPosition = to;
			interpolator = new AccelerateDecelerateInterpolator();
		}

		/**
		 * Stops future frames and removes any frame already posted.
		 */
		public void cancel() {
			isRunning = false;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				long normalizedTime = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000 / 190, 1000), 0);

				int deltaInInterval = Math.round((fromPosition - toPosition) * interpolator.getInterpolation(normalizedTime / 1000f));

				lastPosition = fromPosition - deltaInInterval;
				setHeaderScroll(lastPosition);
			}

			if (isRunning && toPosition != lastPosition) {
				handler.postDelayed(this, 16);

			}

		}

	}

}
