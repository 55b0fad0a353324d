package com.zaltavan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab bar of the product detail area. Each tab stands for a content type: 0 picture-and-text
 * details, 1 instructions, 2 specification, 3 cross-border notes. A tap reports the tab's type
 * to the listener with fromUser true.
 */
public class ProductTabBar extends LinearLayout {

    public interface TabSelectListener {
        void onTabSelected(int index, boolean fromUser);
    }

    private static final String[] TAB_TITLES = {"图文详情", "说明书", "规格参数", "海淘说明"};

    private TabSelectListener callBack;
    private final ArrayList<Integer> tabTypes = new ArrayList<>();
    private int selectedType = -1;

    public ProductTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ProductTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCallBack(TabSelectListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Rebuilds the tabs for the given types, in order, and marks the first one selected.
     */
    public void setProTabBarTypeList(ArrayList<Integer> types) {
        removeAllViews();
        tabTypes.clear();
        if (types == null) {
            return;
        }
        tabTypes.addAll(types);
        for (final Integer type : tabTypes) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(type >= 0 && type < TAB_TITLES.length ? TAB_TITLES[type] : "");
            tab.setTag(type);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    markSelected(type);
                    if (callBack != null) {
                        callBack.onTabSelected(type, true);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        if (!tabTypes.isEmpty()) {
            markSelected(tabTypes.get(0));
        }
    }

    /**
     * Bar type 0 (self-run, o2o and vender shops): the description, instructions and specification tabs.
     */
    public void setProTabBarType(int barType) {
        if (barType == 0) {
            setProTabBarTypeList(new ArrayList<Integer>(java.util.Arrays.asList(0, 1, 2)));
        }
    }

    /**
     * Marks the tab at the position selected, without reporting it to the listener.
     */
    public void setCurrentPostion(int position) {
        if (position >= 0 && position < tabTypes.size()) {
            markSelected(tabTypes.get(position));
        }
    }

    private void markSelected(int type) {
        selectedType = type;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Integer.valueOf(type).equals(child.getTag()) ? Color.RED : Color.DKGRAY);
            }
        }
    }
}
