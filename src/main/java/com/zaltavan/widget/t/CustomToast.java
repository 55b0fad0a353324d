/*
 * Builds Toasts whose view is an inflated layout, centred vertically with no offset and shown for
 * the given duration. makeView takes any layout id, while makeStockoutToast uses a fixed layout
 * and fills its title and content text before returning.
 */
package com.zaltavan.widget.t;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.R;

/**
 * 自定义Toast
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    //xml文件加载处理
    public static CustomToast makeView(Context context, String msg, int duration, int layoutJsId) {
        // Nothing is shown here; the caller must call show on the returned toast.
        CustomToast customToast = new CustomToast(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(layoutJsId, null);

        customToast.setView(v);
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customToast.setDuration(duration);

        return customToast;
    }

    public static CustomToast makeStockoutToast(Context context, String title, String content, int duration){
        CustomToast customToast = new CustomToast(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain tv_title and tv_content TextViews, or the setText calls below
        // fail on null.
        View v = inflate.inflate(R.layout.layout_toast_stockout_register, null);


        TextView titleView = (TextView)v.findViewById(R.id.tv_title);
        TextView contentView = (TextView)v.findViewById(R.id.tv_content);

        titleView.setText(title);
        contentView.setText(content);


        customToast.setView(v);
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customToast.setDuration(duration);

        return customToast;
    }
}
