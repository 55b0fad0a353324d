// Stand-in for the Geetest captcha SDK (com.geetest.sdk, minified names kept), which can't be had here: the captcha
// service can't be reached, so the check ends in a dialog error and never passes.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** GT3GeetestUtilsBind under its minified names. */
public class c_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject api1Json;
    private String option;
    private int timeout;
    private int webviewTimeout;
    private boolean dialogTouch = true;

    public c_2(Context context) {
    }

    /** cancelUtils. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }

    /** cancelAllTask. */
    public void b() {
        handler.removeCallbacksAndMessages(null);
    }

    /** getGeetest: the captcha page can't be loaded, so the listener hears of an error. */
    public void c(Context context, String api1, String api2, String lang, final b_2 listener) {
        handler.post(() -> {
            listener.c("captcha service can't be reached");
            listener.i(false, null);
        });
    }

    /** gt3TestFinish. */
    public void d() {
    }

    /** gt3TestClose. */
    public void e() {
    }

    /** gtSetApi1Json. */
    public void f(JSONObject json) {
        api1Json = json;
    }

    /** The captcha option (language and product). */
    public void g(String option) {
        this.option = option;
    }

    /** setDialogTouch. */
    public void h(boolean touch) {
        dialogTouch = touch;
    }

    /** setTimeout. */
    public void i(int millis) {
        timeout = millis;
    }

    /** setWebviewTimeout. */
    public void j(int millis) {
        webviewTimeout = millis;
    }

    /** showLoadingDialog. */
    public void k(Context context, String lang) {
    }
}
