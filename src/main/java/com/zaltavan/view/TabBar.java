/*
 * Builds a horizontal tab strip from a layout: equal-weight text tabs plus an underline image that
 * slides under the selected tab. setTabTitle creates the tabs and sizes the underline to the
 * screen width divided by the tab count. A tab click and setCurrentPostion both move the line from
 * currentOffset to index times itemWidth and recolour the texts. Only a click notifies the
 * TabSelectListener. The context must be an Activity, since it is cast and used for resources and
 * window metrics.
 */
package com.zaltavan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;

public class TabBar extends LinearLayout {
    private Activity activity;
    private LinearLayout tabParent;
    private ImageView tabLine;
    private TextView[] tabViews;
    private int tabWidth;

    private int tabCount = 0;
    private TabSelectListener callBack;

    private int selectedColor;//选中字体颜色
    private int normalColor;//非选中字体颜色

    private int itemWidth;//选中下面线的宽度

    /**
     * Pixel x of the line as last placed; each move animates from here, so it must be updated
     * after every move.
     */
    private int currentOffset = 0;//选中线的偏移。左边距离

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.common_tab_bar, this, true);
        initViews();
    }

    private void initViews() {
        tabParent = (LinearLayout) findViewById(R.id.common_tabbar_parent_layout);
        tabLine = (ImageView) findViewById(R.id.common_tab_line);
        selectedColor = activity.getResources().getColor(R.color.title_red_bgcolor);
        normalColor = activity.getResources().getColor(R.color.settlement_money_title_color);
    }

    public void setCallBack(TabSelectListener callBack) {
        this.callBack = callBack;
    }

    public void setTabTitle(String[] titleArray) {
        tabCount = titleArray.length;
        // Tabs are appended to tabParent without removing old ones, so calling this twice leaves
        // both sets in the strip.
        tabViews = new TextView[tabCount];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (tabCount != 0 && titleArray != null) {
            for (int i = 0; i < tabCount; i++) {
                tabViews[i] = new TextView(activity);
                tabViews[i].setText(titleArray[i]);
                tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The first tab starts in the selected colour, matching currentOffset of 0.
                if (i == 0) {
                    tabViews[i].setTextColor(selectedColor);
                } else {
                    tabViews[i].setTextColor(normalColor);
                }
                tabViews[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                tabViews[i].setOnClickListener(new TabClickListener(i));
                tabParent.addView(tabViews[i], params);
            }
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080 px wide screen with 3 titles gives 360 px per tab, so the underline
            // is 360 px wide and the third tab's offset is 720. Integer division drops any
            // remainder.
            tabWidth = dm.widthPixels / tabCount;
            itemWidth = tabWidth;
            ViewGroup.LayoutParams layoutParams = tabLine.getLayoutParams();
            layoutParams.width = tabWidth;
        }
    }

    /**
     * 设置画线动画
     */
    private void animateLine(int start, int end) {
        // The animation only translates the drawing; the view keeps its layout position at the
        // left edge, so offsets are absolute x values. setFillAfter keeps the line drawn at the
        // end point.
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        tabLine.startAnimation(animation);
    }

    public class TabClickListener implements OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Animates from the old offset first, then stores the new one as the start of the next
            // move.
            animateLine(currentOffset, itemWidth * index);
            currentOffset = itemWidth * index;
            updateTextColors(index);
            if (callBack != null) {
                callBack.onTabSelected(index);
            }
        }
    }

    /**
     * 改变当前显示项的位置，并设置动画
     *
     * @param index 下标从0开始
     */
    public void setCurrentPostion(int index) {
        // Same move as a click, but no duration is set, so the line jumps without a visible slide,
        // and the listener is not called.
        TranslateAnimation animation = new TranslateAnimation(currentOffset, itemWidth * index, 0, 0);
        animation.setFillAfter(true);
        tabLine.startAnimation(animation);
        currentOffset = itemWidth * index;
        updateTextColors(index);
    }

    private void updateTextColors(int index) {
        if (null == tabParent) {
            return;
        }
        // Every child of tabParent is cast to TextView; an index outside 0..count-1 leaves all
        // tabs in the normal colour.
        int count = tabParent.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) tabParent.getChildAt(i);
            if (index != i) {
                textView.setTextColor(normalColor);
            } else {
                textView.setTextColor(selectedColor);
            }

        }
    }

    public interface TabSelectListener {
        public void onTabSelected(int tab);
    }
}
