/*
 * A horizontal bar of equal-width toggle tabs, each of which opens its own drop-down popup under
 * the bar and can show a dim view behind it. initTabs builds the buttons first; setupViews then
 * supplies each tab's content view by index and the popup height, and retitles the buttons. A tap
 * on a tab calls openTab, which checks only that tab, closes any popup that is showing, and shows
 * a new popup holding that tab's content. Closing a popup, by tap, outside touch or closeTab, goes
 * through onDismiss, which hides the dim view. titleButtons, contentViews and popupWindow are
 * shared by all these paths.
 */
package com.zaltavan.widget.tabview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件：商品列表筛选View
 */

public class ExpandTabViewForShop extends LinearLayout implements
        OnDismissListener {
    /**
     * Filled by initTabs, one button a title; the title setters change only existing buttons.
     */
    private List<ToggleButton> titleButtons = new ArrayList<ToggleButton>();
    // 用来存按钮的容器
    private PopupWindow popupWindow;// 弹出列表框
    /**
     * Made visible by openTab and made invisible by onDismiss.
     */
    private View dimView;// 点击之后要淡色的view
    private List<View> contentViews = new ArrayList<View>();
    /**
     * Zero until setupViews sets it.
     */
    private int popupHeight;

    public ExpandTabViewForShop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置淡色view
     *
     */
    public void setDimView(View mainViews) {
        dimView = mainViews;
    }

    private void initView(final Context context) {
        LayoutInflater lif = LayoutInflater.from(context);

        // The context must be an Activity, or this cast throws.
        Activity aty = ((Activity) context);

        int height = aty.getWindowManager().getDefaultDisplay().getWidth();

        height = aty.getWindowManager().getDefaultDisplay().getHeight();

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);

    }

    @Override
    public void onDismiss() {
        // Before the first tab opens there is no popup, so nothing happens.
        if (popupWindow == null)
            return;

        popupWindow.dismiss();
        if (dimView != null) {
            dimView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One toggle button a title; a tap on it opens that tab's drop-down (see setupViews), a second
     * tap closes it.
     */
    public void initTabs(List<String> titles) {
        // Rebuilding drops the old buttons, but contentViews is kept, so tab indexes still map to
        // the same content.
        removeAllViews();
        titleButtons.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            ToggleButton button = new ToggleButton(getContext());
            button.setBackgroundColor(0x00000000);
            setButtonText(button, titles.get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap has already toggled the button: checked opens, unchecked closes.
                    if (((ToggleButton) v).isChecked()) {
                        openTab(index);
                    } else {
                        onDismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the bar evenly: three tabs in 900 px get 300 px each.
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            titleButtons.add(button);
        }
    }

    /** The drop-down content of each tab, by index, shown popupHeight high. */
    public void setupViews(List<String> titles, List<View> views, int popupHeight) {
        // The list is kept by reference, so later changes to it show up on the next openTab.
        this.contentViews = views;
        this.popupHeight = popupHeight;
        setTitles(titles);
    }

    /** Sets the title of the tab at index. */
    public void setTitle(String title, int index) {
        // An index past the last button is ignored.
        if (index < titleButtons.size()) {
            setButtonText(titleButtons.get(index), title);
        }
    }

    /** Closes the open drop-down and unchecks every tab. */
    public void closeTab() {
        // setChecked does not fire the click listener, so this cannot reopen a tab.
        for (ToggleButton button : titleButtons) {
            button.setChecked(false);
        }
        onDismiss();
    }

    private void openTab(int index) {
        // A tab without a content view opens nothing.
        if (index >= contentViews.size()) {
            return;
        }
        // Dismissing calls onDismiss, which hides the dim view; it is shown again below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Only the opened tab stays checked, so tapping a second tab switches from the first.
        for (int i = 0; i < titleButtons.size(); i++) {
            titleButtons.get(i).setChecked(i == index);
        }
        View content = contentViews.get(index);
        // A view can have only one parent, so any earlier parent is dropped before the view goes
        // into a new popup.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // A new popup is built on every open, full width and popupHeight high.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        // Anchored under this bar.
        popupWindow.showAsDropDown(this);
        if (dimView != null) {
            dimView.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonText(ToggleButton button, String text) {
        // A toggle button shows textOn or textOff by its state, so both carry the title.
        button.setTextOn(text);
        button.setTextOff(text);
        button.setText(text);
    }

    public void setTabChecked(boolean isCheck) {
    }

    /**
     * 设置所有标题
     *
     */
    public void setTitles(List<String> titles) {
        if (titles == null)
            return;

        int count = titles.size();
        // Titles beyond the button count are ignored; with fewer titles, the remaining buttons
        // keep their text.
        for (int i = 0; i < count; i++) {

            if (i >= titleButtons.size()) return;
            setButtonText(titleButtons.get(i), titles.get(i));
        }

    }

    /**
     * 设置标题的文字颜色
     */
    public void setTitlesColor(int color) {
        for (int i = 0, count = titleButtons.size(); i < count; i++) {
            if (i >= titleButtons.size()) return;
            titleButtons.get(i).setTextColor(color);
        }
    }

    /**
     * 设置第一个title的大小
     */
    public void setTitlesSize(float size) {
        // Only the first button's size changes.
        if (titleButtons.size() > 0) {
            titleButtons.get(0).setTextSize(size);
        }
    }
}
