/*
 * Shows a two- or three-tab filter bar with an underline that slides under the selected tab. A tab
 * click or setCurrentPostion animates the underline from currentOffset to index times tabWidth,
 * stores the new offset and recolours the labels. Only clicks notify the listener. tabWidth comes
 * from the screen width divided by three, or by two after setTwoTabMode, so that mode should be
 * set before any selection.
 */
package com.zaltavan.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;

/**
 * 优惠劵过滤选项框
 */
public class CouponTabBar extends LinearLayout{
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private LinearLayout tabParent;
    private ImageView tabLine;

    private int screenWidth;
    private int tabWidth;
    /**
     * The x offset in pixels that the underline was last moved to; 0 means the first tab.
     */
    private int currentOffset = 0;

    private int selectedColor;
    private int normalColor;

    private Activity activity;

    private OnTabSelectedListener callback;


    public interface OnTabSelectedListener{
        public void onTabSelected(int position);
    }

    public void setCallBack(OnTabSelectedListener callBack){
        callback = callBack;
    }

    /**
     * Instantiates a new custom tab bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CouponTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; the window manager and resources
        // are read from it.
        activity = (Activity)context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated tabs children of the bar, so findViewById
        // below can locate them.
        inflater.inflate(R.layout.coupon_nav_tab_bar,this, true);
        initViews();
        initMetrics();
    }

    /**
     * 初始化VIEW控件
     */
    private void initViews(){
        firstTab = (TextView)findViewById(R.id.tabbar_fitst_tab);
        secondTab = (TextView)findViewById(R.id.tabbar_second_tab);
        thirdTab = (TextView)findViewById(R.id.tabbar_third_tab);
        firstTab.setOnClickListener(new TabClickListener(0));
        secondTab.setOnClickListener(new TabClickListener(1));
        thirdTab.setOnClickListener(new TabClickListener(2));
        tabLine = (ImageView) findViewById(R.id.common_tab_line);
        tabParent = (LinearLayout) findViewById(R.id.coupon_nav_tabbar_parent_layout);
    }

    /**
     * 初始化屏幕宽度
     */
    private void initMetrics() {
        tabLine = (ImageView) findViewById(R.id.common_tab_line);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // For a 1080px-wide screen each tab, and the underline, is 360px. This assumes the bar
        // spans the whole screen width.
        tabWidth = screenWidth / 3;

        // Changing the params in place before the first layout pass sizes the underline without
        // calling requestLayout.
        tabLine.getLayoutParams().width = tabWidth;

        selectedColor = activity.getResources().getColor(R.color.myyiwang_lib_bgk);
        normalColor = 0xFF000000;
    }

    /**
     * 切换选项卡
     *
     * @param select the select
     */
    private void updateTabColors(int select) {
        if (tabParent != null) {
            int count = tabParent.getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child of the tab parent must be a TextView. The hidden third tab is
                // recoloured too.
                TextView tv = (TextView) tabParent.getChildAt(i);
                if (select == i) {
                    tv.setTextColor(selectedColor);
                } else {
                    tv.setTextColor(normalColor);
                }
            }
        }
    }

    /**
     * 点击选中状态
     *
     * @param fromX the from x
     * @param toX the to x
     */
    private void animateTabLine(int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // A TranslateAnimation moves only the drawing, so fillAfter keeps the underline at its end
        // position.
        animation.setFillAfter(true);
        tabLine.startAnimation(animation);

    }
    public void setTwoTabMode(){
        // For a 1080px screen the tabs become 540px wide. The third tab is hidden, so only indexes
        // 0 and 1 can be clicked.
        tabWidth = screenWidth / 2;
        tabLine.getLayoutParams().width = tabWidth;
        thirdTab.setVisibility(View.GONE);
    }
    /**
     * 设置数据
     *
     * @param enableCount the enableCount
     * @param unableCount the unableCount
     */
    public void setOrderCounts(int enableCount, int unableCount ) {
        // Each count is formatted into an HTML string resource, and Html.fromHtml renders its
        // markup.
        firstTab.setText(Html.fromHtml(activity.getString(R.string.nav_coupon_tab_order_enable, enableCount)));
        // With a count of 0 the second tab is disabled, so it takes no clicks, and it uses its own
        // zero-count string.
        if (unableCount == 0) {
            secondTab.setEnabled(false);
            secondTab.setText(Html.fromHtml(activity.getString(R.string.nav_coupon_tab_order_unable_0, unableCount)));
        } else {
            secondTab.setEnabled(true);
            secondTab.setText(Html.fromHtml(activity.getString(R.string.nav_coupon_tab_order_unable, unableCount)));
        }
    }

    /**
     * Sets the current postion.
     *
     * @param position the new current postion
     */
    public void setCurrentPostion(int position) {
        // For example, position 2 with tabWidth 360 slides the underline from its current offset
        // to 720.
        TranslateAnimation animation = new TranslateAnimation(currentOffset, tabWidth * position, 0, 0);
        animation.setFillAfter(true);
        tabLine.startAnimation(animation);
        currentOffset = tabWidth * position;
        updateTabColors(position);
    }

    /**
     * Moves the tab line to the clicked tab and notifies the callback.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;
        public TabClickListener(int index) {
            tabIndex = index;
        }

        public void onClick(View v) {
            // The target offset is the tab index times tabWidth. For example, tab 1 with tabWidth
            // 360 gives 360.
            switch (tabIndex) {
                case 0:
                    animateTabLine(currentOffset, 0);
                    currentOffset = 0;
                    break;
                case 1:
                    animateTabLine(currentOffset, tabWidth);
                    currentOffset = tabWidth;
                    break;
                case 2:
                    animateTabLine(currentOffset, 2*tabWidth);
                    currentOffset = 2*tabWidth;
                    break;
            }
            updateTabColors(tabIndex);
            // The listener is optional; without one, a click only moves the underline and changes
            // the colours.
            if(callback!=null){
                callback.onTabSelected(tabIndex);
            }
        }

    };

}
