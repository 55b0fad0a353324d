// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu, not served by Maven Central): a menu
// layout behind an activity's content; toggle slides the content aside to show it, and again to
// hide it. The listeners keep the names the code uses (d: open, b_2: close, a: the call).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;
    private d onOpenListener;
    private b_2 onCloseListener;

    public interface d {
        /** onOpen() */
        void a();
    }

    public interface b_2 {
        /** onClose() */
        void a();
    }

    public SlidingMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        attachToActivity(activity, slideStyle);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(INVISIBLE);
        contentContainer = new FrameLayout(context);
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts this menu in place of the activity's content view (SLIDING_CONTENT) or its whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(android.R.id.content);
        }
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
            setContent(content);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** attachToActivity(activity, slideStyle) */
    public void a(Activity activity, int slideStyle) {
        attachToActivity(activity, slideStyle);
    }

    public void setContent(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, false));
    }

    public void setMenu(View view) {
        menuContainer.removeAllViews();
        menuContainer.addView(view);
        layoutMenu();
    }

    public View getMenu() {
        return menuContainer.getChildCount() == 0 ? null : menuContainer.getChildAt(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        layoutMenu();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setOnOpenListener(d listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(b_2 listener) {
        onCloseListener = listener;
    }

    private void layoutMenu() {
        View menu = getMenu();
        if (menu == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        if (mode == RIGHT) {
            lp.leftMargin = behindOffset;
        } else {
            lp.rightMargin = behindOffset;
        }
        menu.setLayoutParams(lp);
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        menuContainer.setVisibility(VISIBLE);
        contentContainer.setTranslationX(mode == RIGHT ? -menuWidth() : menuWidth());
        contentContainer.setAlpha(1f - fadeDegree * 0.5f);
        if (onOpenListener != null) {
            onOpenListener.a();
        }
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        contentContainer.setTranslationX(0);
        contentContainer.setAlpha(1f);
        menuContainer.setVisibility(INVISIBLE);
        if (onCloseListener != null) {
            onCloseListener.a();
        }
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** toggle() */
    public void b() {
        toggle();
    }
}
