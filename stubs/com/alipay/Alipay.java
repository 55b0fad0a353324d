// Stand-in for the Alipay SDK (com.alipay), which can't be had here: payment and authorisation answer that the
// user cancelled (resultStatus 6001), so nothing is ever paid.
package com.alipay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * The old Alipay secure-payment helper. Its payment component is a separate app
 * (com.alipay.android.app), which no host here has installed; where one is, paying still fails.
 */
public class Alipay {
    static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

    private final Context context;

    public Alipay(Activity activity, Context context) {
        this.context = context;
    }

    /** Whether the payment component is installed. */
    public boolean isMobile_spExist() {
        try {
            context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean pay(String orderInfo) {
        Toast.makeText(context, "支付宝安全支付服务不可用", Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean pay(String subject, String body, String detail, String price, String notifyUrl) {
        return pay(subject);
    }
}
