// Stand-in for the Alipay SDK (com.alipay), which can't be had here: payment and authorisation answer that the
// user cancelled (resultStatus 6001), so nothing is ever paid.
package com.alipay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** The old Alipay secure-payment helper: its payment component is never installed here. */
public class Alipay {
    private final Context context;

    public Alipay(Activity activity, Context context) {
        this.context = context;
    }

    public boolean isMobile_spExist() {
        return false;
    }

    public boolean pay(String orderInfo) {
        Toast.makeText(context, "支付宝安全支付服务不可用", Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean pay(String subject, String body, String detail, String price, String notifyUrl) {
        return pay(subject);
    }
}
