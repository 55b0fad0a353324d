/*
 * Expandable list that pins a header view for the current group over the top of the list. Each
 * scroll and layout turns the first visible item into a group and child position, asks the
 * PinnedGroupAdapter for a header state, then binds and positions the header, which dispatchDraw
 * paints over the rows. Taps on the header toggle that group, and the adapter also keeps a record
 * of each group's expanded state.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lib.yiwang.ViewIds;

public class QQListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	private PinnedGroupAdapter adapter;
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	private boolean headerVisible;
	/**
	 * Starts at -1, so the first layout with any other state re-places the header at the top.
	 */
	private int headerState = -1;
	private float downX;
	private float downY;
	private boolean suppressed = false;

	public QQListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public QQListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	private void updateHeader(int firstVisibleGroup, int childPosition) {
		if (headerView != null && adapter != null
				&& ((ExpandableListAdapter) adapter).getGroupCount() != 0) {
			// State 0 hides the header, 1 pins it flat at the top, and 2 shifts it up against the
			// first visible row that holds a groupItem view.
			int state = adapter.getHeaderState(firstVisibleGroup, childPosition);
			int delta = 0;
			switch (state) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				adapter.bindHeader(headerView, firstVisibleGroup, childPosition);
				if (headerView.getTop() != delta) {
					headerView.layout(0, delta, headerWidth, delta
							+ headerHeight);
				}
				headerVisible = true;
				break;
			case 2:
				// While suppressed, state 2 hides the header and toggles the first group instead
				// of placing it.
				if (suppressed) {
					headerVisible = false;
					toggleFirstGroup();
					break;
				}
				int count = getChildCount();
				View firstView = null;
				View firstChildView = null;
				for (int i = 0; i < count; i++) {
					firstView = getChildAt(i);
					firstChildView = firstView.findViewById(ViewIds.groupItem);
					if (firstChildView != null) {
						break;
					}
				}
				int top;
				if (firstChildView != null) {
					top = firstView.getTop();
				} else {
					// With no groupItem row visible, the edge is taken as the bottom of the first
					// child plus its divider.
					top = getChildAt(0).getBottom() + getDividerHeight();
				}
				int height = headerView.getHeight();
				// The header moves up by its overlap with that edge: height 40 and edge 25 lay it
				// out from -15 to 25, while an edge at or below 40 leaves it at 0.
				delta = (top < height) ? (top - height) : 0;
				adapter.bindHeader(headerView, firstVisibleGroup, childPosition);
				if (headerView.getTop() != delta) {
					headerView.layout(0, delta, headerWidth, delta
							+ headerHeight);
				}
				headerVisible = true;
			}
		}
	}

	/**
	 * Collapses or expands the first visible group and selects it.
	 */
	private void toggleFirstGroup() {
		int group = ExpandableListView
				.getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		// Decides by the adapter's recorded state (1 meaning expanded), not by the list's own
		// expansion, and updates that record to match.
		if (adapter.getGroupState(group) == 1) {
			collapseGroup(group);
			adapter.setGroupState(group, 0);
		} else {
			expandGroup(group);
			adapter.setGroupState(group, 1);
		}
		// Selecting the group scrolls its row to the top.
		setSelectedGroup(group);
	}

	public final View getHeaderView() {
		return headerView;
	}

	public final void setHeaderView(View view) {
		headerView = view;
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		if (headerView != null) {
			// No fading edge while a header is set, and a new layout pass measures the header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public final void resetSuppressed() {
		suppressed = false;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int firstVisibleGroup = ExpandableListView
				.getPackedPositionGroup(packedPosition);
		int firstVisiblePosition = ExpandableListView
				.getPackedPositionChild(packedPosition);
		// When the first position has no group, as in an empty list, the header is left untouched.
		if (firstVisibleGroup == -1) {
			return;
		}
		int state = adapter.getHeaderState(firstVisibleGroup, firstVisiblePosition);
		if (headerView != null && adapter != null && state != headerState) {
			// Only a change of state resets the header to the top; updateHeader then refines the
			// offset.
			headerState = state;
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
		updateHeader(firstVisibleGroup, firstVisiblePosition);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs, and its size is reused for layout
			// and hit tests.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		long packedPosition = getExpandableListPosition(firstVisibleItem);
		updateHeader(ExpandableListView.getPackedPositionGroup(packedPosition),
				ExpandableListView.getPackedPositionChild(packedPosition));
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (headerVisible) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// A down inside the header's measured box is consumed, so the rows beneath never
				// see it.
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				float offsetX = Math.abs(x - downX);
				float offsetY = Math.abs(y - downY);
				// An up inside the box, after moving no more than the header's size, counts as a
				// tap and toggles the first visible group.
				if (x <= headerWidth && y <= headerHeight && offsetX <= headerWidth
								&& offsetY <= headerHeight) {
					if (headerView != null) {
						toggleFirstGroup();
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must also be a PinnedGroupAdapter, or this cast throws.
		this.adapter = (PinnedGroupAdapter) adapter;
	}
}
