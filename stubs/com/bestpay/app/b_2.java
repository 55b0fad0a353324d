// Stand-in for the China Telecom BestPay SDK (com.bestpay.app, minified names kept), which can't be had here: its
// payment plugin is not installed, so no payment starts and nothing is paid.
package com.bestpay.app;

import android.app.Activity;
import android.widget.Toast;

/** The payment task under its minified name. */
public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** pay: hands the order to the BestPay plugin, which isn't there. */
    public void a(String orderInfo) {
        Toast.makeText(activity, "翼支付插件未安装", Toast.LENGTH_SHORT).show();
    }
}
