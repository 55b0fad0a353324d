/*
 * Tab strip that builds one bold TextView per page of a ViewPager whose adapter must implement
 * TabAdapter. It draws an indicator bar under the tab at selectedIndex. A tab click recolors the
 * tabs and switches the pager page or asks the NewProductActivity to scroll to a section. It then
 * sends a report keyed by the tab title. Page changes are forwarded to an optional listener and
 * also update the activity's header alpha and bottom bar. setNewProductActivity and setViewPager
 * must both run before any click or page change, because those handlers use activity and adapter
 * without null checks.
 */
package com.zaltavan.newproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavan.StyleableIds;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;

/**
 * 顶部的Tab栏<br/>
 * 选中的tab底部画一条指示线<br/>
 * 与ViewPager结合使用，ViewPager的适配器需实现{@link TabAdapter}<br/>
 */
public class SlidingTabLayout extends LinearLayout {

    private NewProductActivity activity;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Defaults apply only when the matching XML attribute is absent.
     */
    private int indicatorColor = 0xFFFF00FF;
    private int underlineColor = 0xFF000000;
    private int selectedTextColor = 0xFF000000;
    private int unselectedTextColor = 0xFF000000;
    private int backgroundColor = 0x00000000;

    /**
     * Raw pixel default, replaced by the XML dimension (2dp if the attribute is present but
     * unresolved).
     */
    private int indicatorHeight = 2; //选中tab底部线条的高度
    /**
     * Gap between the indicator and the bottom edge. The constructor always overwrites it with
     * 6dp.
     */
    private int indicatorMargin = 12;
    private int underlineHeight = 1;

    private Paint backgroundPaint; //背景画笔
    private Paint underlinePaint; //直线画笔
    private Paint indicatorPaint; //选中tab的指示线画笔

    /**
     * Tab clicked last, given to onTabClicked as the previous index.
     */
    private int previousPosition = 0;
    /**
     * Last index passed to selectTab, setCurrentTab or setPreIndex, or 0 after a click on the
     * product tab.
     */
    private int preIndex = 0;
    private float selectionOffset;

    /**
     * Index of the tab drawn with the indicator. onDraw needs it to be a valid child index.
     */
    public int selectedIndex;

    private TabAdapter adapter;

    /**
     * Tab适配器
     * <br/><br/>
     * 用户必须通过这个适配器提供Tab标题<br/>
     */
    public interface TabAdapter {
        String getTabTitle(int position);

        void setTabTitle(int position, String newTitle);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getIndex returns positions in StyleableIds.styleableIdsN, so the case numbers below only
        // work if that array keeps this order.
        TypedArray attributes = getContext().getResources().obtainAttributes(attrs, StyleableIds.styleableIdsN);
        final int N = attributes.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case 0:
                    backgroundColor = attributes.getColor(attr, 0x00000000);
                    break;
                case 1:
                    // The dp default is multiplied by density and then truncated to whole pixels.
                    indicatorHeight = (int) attributes.getDimension(attr, 2 * getResources().getDisplayMetrics().density);
                    break;
                case 2:
                    underlineColor = attributes.getColor(attr, 0xFF000000);
                    break;
                case 3:
                    float separateWidth = attributes.getDimension(attr, 8 * getResources().getDisplayMetrics().density);
                    break;
                case 4:
                    underlineHeight = (int) attributes.getDimension(attr, 1 * getResources().getDisplayMetrics().density);
                    break;
                case 5:
                    indicatorColor = attributes.getColor(attr, 0xFFFF00FF);
                    break;
                case 6:
                    float indicatorPadding = attributes.getDimension(attr, 0 * getResources().getDisplayMetrics().density);
                    break;
                case 7:
                    selectedTextColor = attributes.getColor(attr, 0xFF000000);
                    break;
                case 8:
                    unselectedTextColor = attributes.getColor(attr, 0xFF000000);
                    break;
            }
        }
        // The TypedArray goes back to the pool and must not be read after this.
        attributes.recycle();
        // Converts 6dp to pixels for the current context, e.g. 18 at density 3.
        indicatorMargin = MiscUtils.dp2pxContext(context, 6);
        MiscUtils.dp2pxContext(context, 9);
        initPaints();
    }

    /**
     * Creates a 13sp bold all-caps tab with 9dp side margins that fills the strip's height.
     */
    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textLayoutParams.leftMargin = DensityUtil.dip2px(context, 9f);
        textLayoutParams.rightMargin = DensityUtil.dip2px(context, 9f);
        textView.setLayoutParams(textLayoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Lets the tab draw with the strip's pressed and selected states.
        textView.setDuplicateParentStateEnabled(true);
        return textView;
    }

    private void initPaints() {
        setWillNotDraw(false); ///设置为FALSE才会执行 onDraw 这一步
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setColor(underlineColor);
        // Stroke width comes from the underline height resolved from XML.
        underlinePaint.setStrokeWidth(underlineHeight);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * Comment and Q&A tabs, matched by exact title, hide the bottom bar, make the header fully
     * opaque and show the tab title. Any other title shows the bottom bar and hides that text.
     */
    public void updateBottomBar(int position) {
        String tabTitle = adapter.getTabTitle(position);
        if (!"评价".equals(tabTitle) && !"问答".equals(tabTitle)) {
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentTitleText.setVisibility(View.GONE);
        } else {
            Logger.debug("选中的是评价或问答---->" + tabTitle);
            activity.bottomBar.setVisibility(View.GONE);
            activity.setHeaderAlpha(1.0F);
            activity.commentTitleText.setText(tabTitle);
            activity.commentTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installed on the pager by setViewPager. It passes every callback on to pageChangeListener
     * when that is set.
     */
    private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (null != pageChangeListener) {
                pageChangeListener.onPageSelected(position);
            }
            // Page 0 passes the activity's current scrollY to updateHeaderAlpha, and any other
            // page passes scrollRange.
            if (0 == position) {
                activity.updateHeaderAlpha(activity.scrollY);
            } else {
                activity.updateHeaderAlpha(activity.scrollRange);
            }
            updateBottomBar(position);
        }
    }


    private class TabClickListener implements OnClickListener {
        private int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        /**
         * Runs onTabClicked first, then re-reads the adapter from the pager, so onTabClicked uses
         * the adapter stored by populateTabs.
         */
        @Override
        public void onClick(View v) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            onTabClicked(position, previousPosition);
            PagerAdapter adapter = viewPager.getAdapter();
            SlidingTabLayout.this.adapter = (TabAdapter) adapter;
            String tabTitle = SlidingTabLayout.this.adapter.getTabTitle(position);
            // Report ids depend on the exact title. A title matching none of them sends only
            // itemPosition.
            if ("商品".equals(tabTitle)) {
                paramsMap.put("itemId", "I0074");
            } else if ("详情".equals(tabTitle)) {
                paramsMap.put("itemId", "I0075");
            } else if ("评价".equals(tabTitle)) {
                paramsMap.put("itemId", "I0076");
            } else if ("问答".equals(tabTitle)) {
                paramsMap.put("itemId", "I0103");
            }
            paramsMap.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(paramsMap);
            // Saved after handling, so the next click receives this tab as its previous index.
            previousPosition = position;
        }
    }

    public int getPreIndex() {
        return preIndex;
    }

    /**
     * Returns an empty string until setViewPager has stored an adapter.
     */
    public String getPreIndexTitle() {
        if (adapter != null) {
            return adapter.getTabTitle(preIndex);
        } else {
            return "";
        }
    }

    public void setPreIndex(int preIndex) {
        this.preIndex = preIndex;
    }

    public int getTabCount() {
        return this.getChildCount();
    }

    /**
     * Updates colors and the indicator without moving the pager. setCurrentTab also moves it.
     */
    public void selectTab(int index) {
        setPreIndex(index);
        updateTabColors(index);
        updateIndicator(index, 0);
    }

    /**
     * 刷新评价tab标签
     *
     * @param newTitle
     */
    public void updateReviewTitle(String newTitle) {
        // Only a tab titled exactly 评价 matches. Both the TextView and the adapter title are
        // renamed, so later calls match only if newTitle is still 评价.
        PagerAdapter adapter = viewPager.getAdapter();
        SlidingTabLayout.this.adapter = (TabAdapter) adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            String tabTitle = SlidingTabLayout.this.adapter.getTabTitle(i);
            if ("评价".equals(tabTitle)) {
                // Child i belongs to page i because populateTabs adds tabs in adapter order.
                TextView childView = (TextView) this.getChildAt(i);
                childView.setText(newTitle);
                SlidingTabLayout.this.adapter.setTabTitle(i, newTitle);
            }
        }
    }

    /**
     * Every child is cast to TextView, which holds because populateTabs only adds TextViews.
     */
    public void updateTabColors(int selectPosition) {
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView childView = (TextView) this.getChildAt(i);
            if (i == selectPosition) {
                childView.setTextColor(selectedTextColor);
            } else {
                childView.setTextColor(unselectedTextColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        int childCount = getChildCount();
        if (childCount == 0)
            return;

        // getChildAt returns null when selectedIndex is out of range.
        View currentTab = getChildAt(selectedIndex);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        //当前选中的tab底部画线
        canvas.drawRect(lineLeft, height - indicatorHeight - indicatorMargin, lineRight, height - indicatorMargin, indicatorPaint);
    }

    public void setNewProductActivity(NewProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that will receive callbacks when the pager's page changes.
     *
     * @param listener listener for page change events
     */
    public void setViewPagerOnChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Old tabs are removed before the null check, so a null pager leaves the strip empty and
     * throws.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();

        if (viewPager == null) {
            throw new RuntimeException("ViewPager不能为空");
        }

        this.viewPager = viewPager;

        // Replaces any listener already set on the pager with setOnPageChangeListener.
        this.viewPager.setOnPageChangeListener(new PageChangeForwarder());

        // The pager must already have an adapter that implements TabAdapter, or the cast in
        // populateTabs fails.
        populateTabs();
    }

    /**
     * Updates the strip state as selectTab does, then moves the pager to the same index.
     */
    public void setCurrentTab(int index, boolean smoothScroll) {
        setPreIndex(index);
        updateTabColors(index);
        updateIndicator(index, 0);
        viewPager.setCurrentItem(index, smoothScroll);
    }

    //点击tab的菜单
    public void onTabClicked(int index, int previousIndex) {
        String tabTitle = adapter.getTabTitle(index);
        if (!"评价".equals(tabTitle) && !"问答".equals(tabTitle)) {
            updateTabColors(index);
            updateIndicator(index, 0);
            if ("商品".equals(tabTitle)) {
                activity.setScrollLocked(true);
                activity.productPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.setScrollLocked(false);
                    }
                }, 300);

                activity.setScrollLocked(false);
                // The product tab always maps to page 0 as the remembered index.
                setPreIndex(0);
                viewPager.setCurrentItem(0, false);
                activity.scrollToTab(index);
            } else if ("详情".equals(tabTitle)) {
                viewPager.setCurrentItem(index, false);
                activity.setScrollLocked(true);
            }
        } else {
            activity.setScrollLocked(true);
            activity.productPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setScrollLocked(false);
                }
            }, 300);

            activity.setScrollLocked(false);
            updateTabColors(index);
            updateIndicator(index, selectionOffset);
            viewPager.setCurrentItem(0, false);
            activity.scrollToTab(index);
        }
    }

    /**
     * Adds one tab per adapter page in order, so each child index equals its page position. Tab 0
     * starts with the selected color, matching the initial selectedIndex of 0.
     */
    private void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        this.adapter = (TabAdapter) adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            //对TabView指定一个position
            TextView tabView = createTabView(getContext());
            tabView.setOnClickListener(new TabClickListener(i));
            if (i == 0) {
                tabView.setTextColor(selectedTextColor);
            } else {
                tabView.setTextColor(unselectedTextColor);
            }
            // String concatenation turns a null title into the text "null".
            tabView.setText("" + this.adapter.getTabTitle(i));

            this.addView(tabView);
        }
    }


    /**
     * Stores the index that onDraw reads and requests a redraw.
     */
    public void updateIndicator(int index, float selectionOffset) {
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setClickable(clickable);
        }
    }

}
