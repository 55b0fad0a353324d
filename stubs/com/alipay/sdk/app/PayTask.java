// Stand-in for the Alipay SDK (com.alipay), which can't be had here: payment and authorisation answer that the
// user cancelled (resultStatus 6001), so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real one would and answers "user cancelled". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "0";
    }
}
