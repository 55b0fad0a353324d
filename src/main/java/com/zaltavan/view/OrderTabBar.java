package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltavan.R;

/**
 * 订单列表的状态选项卡：全部、待付款、待发货、待收货、待评价
 */
public class OrderTabBar extends TabBar {

    public interface CallBack extends TabSelectListener {
    }

    public OrderTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabTitle(context.getResources().getStringArray(R.array.order_tab_titles));
    }
}
