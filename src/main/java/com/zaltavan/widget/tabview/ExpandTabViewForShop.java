package com.zaltavan.widget.tabview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
     * Nothing fills this list, so every title setter does nothing until buttons are added.
     */
    private List<ToggleButton> titleButtons = new ArrayList<ToggleButton>();
    // 用来存按钮的容器
    private PopupWindow popupWindow;// 弹出列表框
    private View dimView;// 点击之后要淡色的view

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

    /**
     * The context must be an Activity, or the cast throws. The width and height read here go
     * unused.
     */
    private void initView(final Context context) {
        LayoutInflater lif = LayoutInflater.from(context);

        Activity aty = ((Activity) context);

        int height = aty.getWindowManager().getDefaultDisplay().getWidth();

        height = aty.getWindowManager().getDefaultDisplay().getHeight();

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);

    }

    @Override
    public void onDismiss() {
        if (popupWindow == null)
            return;

        popupWindow.dismiss();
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
        for (int i = 0; i < count; i++) {

            // Titles past the number of buttons are dropped and the remaining buttons keep their
            // text.
            if (i >= titleButtons.size()) return;
            titleButtons.get(i).setText(titles.get(i));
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
        // Only the first button's size changes; an empty list is a no-op.
        if (titleButtons.size() > 0) {
            titleButtons.get(0).setTextSize(size);
        }
    }
}
