package com.zaltavan.captcha;

import com.example.sdk.GT3GeetestUtils;
import com.zaltavan.MainActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges captcha dialog events to MainActivity; every non-success exit hides the loading view and
 * asks the user to tap again.
 */
public class Gt3CaptchaListener implements GT3GeetestUtils.GT3Listener {

    private ValidateCallback dispatcher;
    private MainActivity activity;
    private GT3GeetestUtils gt3Utils;
    private Map<String, Object> params;

    public Gt3CaptchaListener(MainActivity activity, ValidateCallback dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
        gt3Utils = new GT3GeetestUtils(activity);
        gt3Utils.setGtListener(this);
    }

    @Override
    public Map gt3SecondResult() {
        // Returns null until params is assigned, and this class never assigns it.
        return params;
    }

    @Override
    public void gt3FirstResult(JSONObject jsonObject) {
    }

    @Override
    public void gt3DialogReady() {
    }

    @Override
    public void gt3CloseDialog() {
        showError();
    }

    @Override
    public void gt3DialogOnError(String string) {
        showError();
    }

    @Override
    public void gt3CancelDialog() {
        showError();
    }

    @Override
    public void gt3DialogSuccessResult(String result) {
        activity.dismissLoading();
        // The loading view is dismissed before the callback so the next screen does not show it.
        dispatcher.onValidated(result);
    }

    private void showError(){
        activity.dismissLoading();
        activity.showToastMessage("网络错误，请再次点击");
    }

    @Override
    public void gt3GetDialogResult(String s) {

    }

    @Override
    public Map<String, String> captchaHeaders() {
        return null;
    }

    public interface ValidateCallback{
        void onValidated(String args);
    }
}
