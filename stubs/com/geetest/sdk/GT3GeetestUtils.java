// Stand-in for the Geetest captcha SDK (com.geetest.sdk), which can't be had here: the captcha service can't be
// reached, so the check ends in a dialog error and never passes.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class GT3GeetestUtils {
    private GT3Listener listener;

    public GT3GeetestUtils(Context context) {
    }

    public void setGtListener(GT3Listener listener) {
        this.listener = listener;
    }

    /** Opens the check: the captcha service can't be reached, so the dialog ends in an error. */
    public void getGeetest(Context context, String captchaUrl, String validateUrl, String failbackUrl) {
        if (listener != null) {
            listener.gt3DialogOnError("captcha service unavailable");
        }
    }

    public interface GT3Listener {
        Map gt3SecondResult();

        void gt3FirstResult(JSONObject jsonObject);

        void gt3DialogReady();

        void gt3CloseDialog();

        void gt3DialogOnError(String error);

        void gt3CancelDialog();

        void gt3DialogSuccessResult(String result);

        void gt3GetDialogResult(String result);

        Map<String, String> captchaHeaders();
    }
}
