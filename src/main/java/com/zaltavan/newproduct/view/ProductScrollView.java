/*
 * Outer scroll container with two pages stacked in a LinearLayout: a TransparentScrollView on top
 * and a RelativeLayout with the detail web view below. Both pages get the same height,
 * contentHeight, which the constructor works out as the real screen height minus the status bar,
 * bottom bar and any navigation bar. On finger release, onTouchEvent snaps the scroll to 0 or to
 * contentHeight using a one-sixth threshold. It tracks which page is shown in collapsed and tells
 * the state and web-view listeners. The view must be inflated with a NewProductActivity context.
 */
package com.zaltavan.newproduct.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.zaltavan.R;
import com.zaltavan.newproduct.NewProductActivity;

import java.lang.reflect.Field;

/**
 * 商品页外层可以滚动的容器（ScrollView）
 * <p>
 * <p>内部包括上方的商品内容和下方的详情区域，手指松开后会吸附到其中一处</p>
 */
public class ProductScrollView extends ScrollView {
    /**
     * Top page, taken from the inner LinearLayout on the first measure.
     */
    private TransparentScrollView scrollView;
    private RelativeLayout bottomLayout;
    private WebViewScrollListener webViewListener; //滚动到详情区域时的listener

    /**
     * While true, onTouchEvent ignores events. dispatchTouchEvent clears it at every ACTION_DOWN,
     * so a block lasts at most until the next gesture.
     */
    public boolean touchBlocked;

    /**
     * Makes onMeasure assign child heights only once.
     */
    private boolean layoutDone = false;

    /**
     * True while the top page is shown. It becomes false after a snap to the detail page and true
     * again after pulling back.
     */
    private boolean collapsed = true; //区分初始状态->区分触摸事件

    private Context context;
    private WindowManager windowManager;

    //当前窗口的显示信息
    private DisplayMetrics metrics;

    //屏幕真实的显示信息
    private DisplayMetrics realMetrics;

    /**
     * Taken off contentHeight to size the web view below the tab bar.
     */
    private int tabLayoutHeight;
    private int bottomBarHeight;
    /**
     * Height given to each page, and also the scroll offset at which the detail page begins.
     */
    private int contentHeight;

    /**
     * X of the latest down or unhandled up event.
     */
    public float touchX;

    //状态变化监听
    private StateListener stateListener;

    public ProductScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In landscape, compares the real width with the content width, falling back to the window
     * width before layout. In portrait, compares the bottom of the visible frame with the real
     * height. For example, a real height of 2340 with a visible bottom of 2214 returns true.
     */
    public static boolean hasNavigationBar(@NonNull Context context, @NonNull Window win) {
        Display display = win.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        boolean has = false;
        View decorView = win.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            int contentWidth = contentView.getWidth();
            if (contentWidth == 0) {
                // 尚未布局时用窗口可用宽度
                Point size = new Point();
                display.getSize(size);
                contentWidth = size.x;
            }
            has = (realSize.x != contentWidth);
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            has = (rect.bottom != realSize.y);
        }
        return has;
    }

    public ProductScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // metrics excludes system decorations and realMetrics covers the whole screen. Their
        // height difference is the navigation-bar fallback.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);

        tabLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.sliding_tab_layout_height);
        bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.product_detail_bottom_bar_height);

        int bar = getBarHeight();
        int navigationBarHeight = getNavigationBarHeight();

        Point outSize = new Point();

        // Throws ClassCastException if the context is not a NewProductActivity.
        NewProductActivity activity = (NewProductActivity) context;
        Window window = activity.getWindow();
        windowManager.getDefaultDisplay().getRealSize(outSize);
        int rh = outSize.y; // 真实的屏幕高度
        // Example: real height 2340, status bar 80, bottom bar 150 and navigation bar 126 give
        // 1984. Without a navigation bar the result is 2110.
        if (hasNavigationBar(context, window)) {
            contentHeight = rh - bar - bottomBarHeight - navigationBarHeight;
        } else {
            contentHeight = rh - bar - bottomBarHeight;
        }
    }

    public void scrollToBottom() {
        // Moves to the detail page without changing collapsed or calling any listener.
        smoothScrollTo(0, contentHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the status_bar_height id by reflection on the platform's internal R class. If any step
     * throws, it returns 38 unchanged.
     */
    public int getBarHeight() {
        // 获得状态栏高度
        int barHeight = 38;

        Class<?> c;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            barHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barHeight;
    }

    /**
     * If the public navigation_bar_height dimen can't be resolved, getDimensionPixelSize throws
     * and the real-minus-usable height difference is used instead.
     */
    public int getNavigationBarHeight() {
        int barHeight;

        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            barHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            //取不到资源时用真实高度与可用高度之差
            barHeight = realMetrics.heightPixels - metrics.heightPixels;
        }
        return barHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any change to the layout bounds puts the scroll back at the top page.
        if (changed) {
            scrollTo(0, 0);
        }
    }

    /**
     * 在measure开始前->对内部可以滚动的部分设定固定高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expects child 0 to be a LinearLayout holding the TransparentScrollView and then the
        // RelativeLayout. Any other structure fails the casts.
        if (!layoutDone) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            scrollView = (TransparentScrollView) linearLayout.getChildAt(0);
            bottomLayout = (RelativeLayout) linearLayout.getChildAt(1);

            // Equal page heights make the detail page start exactly at scroll offset
            // contentHeight, which the snap targets depend on.
            scrollView.getLayoutParams().height = contentHeight;
            bottomLayout.getLayoutParams().height = contentHeight;

            View webViewFragment = linearLayout.findViewById(R.id.product_activity_product_spec_webView);
            // The web view fills the detail page below the tab bar.
            webViewFragment.getLayoutParams().height = contentHeight - tabLayoutHeight;

            layoutDone = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 核心部分
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBlocked) { //标志位
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getY();
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int scrollY = getScrollY();
                // Snap threshold of one sixth of a page, e.g. 300 when contentHeight is 1800.
                int diff = contentHeight / 6;

                //首次进入 可能用户当时停留在任何位置 手指松开后都需要滚动到固定位置
                if (collapsed) {
                    // With a threshold of 300, releasing at scrollY 250 snaps back to the top.
                    // Releasing at 400 snaps to the detail page, fires onReachWebView and reports
                    // collapsed as false.
                    if (scrollY <= diff) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, contentHeight);
                        if (webViewListener != null) {
                            webViewListener.onReachWebView();
                        }
                        setFocusable(false);
                        collapsed = false;

                        //状态监听
                        if (stateListener != null) {
                            stateListener.onStateChanged(false);
                        }
                    }
                    // Returning here skips ScrollView's own up handling, so no fling competes with
                    // the snap.
                    return true;
                }

                //进入到详情这边之后 可能用户当时停留在任何位置 手指松开后都需要滚动到固定位置
                //下方下滑划过6分之1的时候触发
                int difference = contentHeight - scrollY;

                // A pull-back of at least one sixth returns to the top page and reports collapsed
                // as true.
                if (difference >= diff) {
                    //扯回到原来的最顶层
                    smoothScrollTo(0, 0);
                    collapsed = true;
                    if (stateListener != null) {
                        stateListener.onStateChanged(true);
                    }
                    return true;
                } else {
                    // A smaller positive pull snaps back to the detail page. A difference of 0 or
                    // less, at or below the page top, falls through to normal scrolling.
                    if (difference > 0) {
                        //扯回到详情区域最顶层
                        smoothScrollTo(0, contentHeight);
                        if (webViewListener != null) {
                            webViewListener.onReachWebView();
                        }
                        return true;
                    }
                }
                event.getY();
                touchX = event.getX();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setScrollToWebView(WebViewScrollListener listener) {
        this.webViewListener = listener;
    }

    public interface WebViewScrollListener {
        void onReachWebView();
    }

    public interface StateListener {
        /**
         * True after returning to the top page, false after entering the detail page.
         */
        void onStateChanged(boolean collapsed);
    }
}
