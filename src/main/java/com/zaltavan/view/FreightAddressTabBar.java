package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavan.R;

/**
 * 运费地址选择的省、市、区县选项卡：选中一级后该卡显示所选名称，并移到下一级
 */
public class FreightAddressTabBar extends TabBar {

    public interface OnTabChangedListener extends TabSelectListener {
    }

    public FreightAddressTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabTitle(context.getResources().getStringArray(R.array.freight_address_tab_titles));
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        setCallBack(listener);
    }

    public void setTabTitle(int position, String title) {
        ViewGroup tabs = (ViewGroup) findViewById(R.id.common_tabbar_parent_layout);
        ((TextView) tabs.getChildAt(position)).setText(title);
        setCurrentPostion(Math.min(position + 1, tabs.getChildCount() - 1));
    }
}
