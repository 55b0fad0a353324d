// Stand-in for SwipeListView (com.fortysevendeg.swipelistview, not served by Maven Central): a
// ListView whose rows slide left to show the view behind them. A row is a layout whose last child
// is the front view and whose other children lie behind it.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;
    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;
    public static final int SWIPE_ACTION_CHOICE = 2;
    public static final int SWIPE_ACTION_NONE = 3;

    private final int touchSlop;
    private final Set<Integer> opened = new HashSet<>();
    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private float offsetLeft;
    private long animationTime;
    private boolean swipeOpenOnLongPress = true;
    private int triggerWidth = -1;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View frontView;
    private float startTranslation;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /** How much of the front view stays in sight when a row is open to the left. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    /** How far a row must be dragged to open; by default half the way. */
    public void setTriggerWidth(int triggerWidth) {
        this.triggerWidth = triggerWidth;
    }

    private boolean canSwipeLeft() {
        return (swipeMode == SWIPE_MODE_LEFT || swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_DEFAULT)
                && swipeActionLeft == SWIPE_ACTION_REVEAL;
    }

    private static View front(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return row;
    }

    private float openDistance(View row) {
        return -(row.getWidth() - offsetLeft);
    }

    private void move(View view, float translationX) {
        if (animationTime > 0) {
            view.animate().translationX(translationX).setDuration(animationTime).start();
        } else {
            view.setTranslationX(translationX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipeLeft()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                frontView = row == null ? null : front(row);
                startTranslation = frontView == null ? 0 : frontView.getTranslationX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (frontView == null) {
                    break;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    View rowView = (View) frontView.getParent() instanceof View && frontView.getParent() != this
                            ? (View) frontView.getParent() : frontView;
                    float open = openDistance(rowView);
                    frontView.setTranslationX(Math.max(open, Math.min(0, startTranslation + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && frontView != null) {
                    View rowView = frontView.getParent() != this && frontView.getParent() instanceof View
                            ? (View) frontView.getParent() : frontView;
                    float open = openDistance(rowView);
                    float dragged = frontView.getTranslationX() - startTranslation;
                    float trigger = triggerWidth >= 0 ? triggerWidth : Math.abs(open) / 2;
                    boolean wasOpen = opened.contains(downPosition);
                    boolean openNow = wasOpen ? dragged < trigger : -dragged > trigger;
                    move(frontView, openNow ? open : 0);
                    if (openNow) {
                        opened.add(downPosition);
                    } else {
                        opened.remove(downPosition);
                    }
                    swiping = false;
                    frontView = null;
                    return true;
                }
                frontView = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (opened.contains(position)) {
            closeAnimate(position);
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    public void openAnimate(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            move(front(row), openDistance(row));
            opened.add(position);
        }
    }

    public void closeAnimate(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            move(front(row), 0);
        }
        opened.remove(position);
    }

    /** Closes every open row. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            move(front(getChildAt(i)), 0);
        }
        opened.clear();
    }

    /** closeOpenedItems(), as NotifyActivity names it */
    public void g() {
        closeOpenedItems();
    }
}
