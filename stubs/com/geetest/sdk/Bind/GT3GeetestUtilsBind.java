// Stand-in for the Geetest captcha SDK (com.geetest.sdk), which can't be had here: the captcha service can't be
// reached, so the check ends in a dialog error and never passes.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GT3GeetestUtilsBind {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject api1Json;
    private String option;
    private int timeout;
    private int webviewTimeout;
    private boolean dialogTouch = true;

    public GT3GeetestUtilsBind(Context context) {
    }

    public void cancelUtils() {
        handler.removeCallbacksAndMessages(null);
    }

    public void cancelAllTask() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The captcha page can't be loaded, so the listener hears of an error. */
    public void getGeetest(Context context, String api1, String api2, String lang, final GT3GeetestBindListener listener) {
        handler.post(() -> {
            listener.gt3DialogOnError("captcha service can't be reached");
            listener.gt3GetDialogResult(false, null);
        });
    }

    public void gt3TestFinish() {
    }

    public void gt3TestClose() {
    }

    public void gtSetApi1Json(JSONObject json) {
        api1Json = json;
    }

    /** The captcha option (language and product), under its minified name: its real name is not known. */
    public void g(String option) {
        this.option = option;
    }

    public void setDialogTouch(boolean touch) {
        dialogTouch = touch;
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setWebviewTimeout(int millis) {
        webviewTimeout = millis;
    }

    public void showLoadingDialog(Context context, String lang) {
    }
}
