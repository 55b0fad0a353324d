// Stand-in for the Geetest captcha SDK (com.geetest.sdk, minified names kept), which can't be had here: the captcha
// service can't be reached, so the check ends in a dialog error and never passes.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

/** GT3GeetestBindListener under its minified names; each callback does nothing unless overridden. */
public abstract class b_2 {
    /** gt3CaptchaApi1: extra parameters for the first request. */
    public Map<String, String> a() {
        return null;
    }

    /** gt3CloseDialog. */
    public void b(int reason) {
    }

    /** gt3DialogOnError. */
    public void c(String error) {
    }

    /** gt3DialogReady. */
    public void d() {
    }

    /** gt3DialogSuccessResult. */
    public void e(String result) {
    }

    /** gt3FirstResult. */
    public void f(JSONObject result) {
    }

    /** gt3GeetestStatisticsJson. */
    public void g(JSONObject statistics) {
    }

    /** gt3GetDialogResult. */
    public void h(String result) {
    }

    /** gt3GetDialogResult with the verdict. */
    public void i(boolean success, String result) {
    }

    /** gt3SecondResult: parameters for the second request. */
    public Map<String, String> j() {
        return null;
    }

    /** gt3SetIsCustom. */
    public boolean k() {
        return false;
    }
}
