// Stand-in for the Geetest captcha SDK (com.geetest.sdk), which can't be had here: the captcha service can't be
// reached, so the check ends in a dialog error and never passes.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

/** Each callback does nothing unless overridden. */
public abstract class GT3GeetestBindListener {
    /** Extra parameters for the first request. */
    public Map<String, String> gt3CaptchaApi1() {
        return null;
    }

    public void gt3CloseDialog(int reason) {
    }

    public void gt3DialogOnError(String error) {
    }

    public void gt3DialogReady() {
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3FirstResult(JSONObject result) {
    }

    public void gt3GeetestStatisticsJson(JSONObject statistics) {
    }

    public void gt3GetDialogResult(String result) {
    }

    /** The dialog's result with the verdict. */
    public void gt3GetDialogResult(boolean success, String result) {
    }

    /** Parameters for the second request. */
    public Map<String, String> gt3SecondResult() {
        return null;
    }

    public boolean gt3SetIsCustom() {
        return false;
    }
}
