/*
 * Runs a GT3GeetestUtils captcha for MainActivity and hands the outcome to a ValidateCallback. The
 * constructor creates the utils and registers itself as their listener. send builds the first
 * request address, stores the second request's parameters and starts the check, and the SDK later
 * pulls those parameters through gt3SecondResult. A success result dismisses the loading indicator
 * and passes the result to the callback. Closing, cancelling or an error dismisses it and shows a
 * retry toast instead.
 */
package com.zaltavan.captcha;

import android.net.Uri;

import com.geetest.sdk.GT3GeetestUtils;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.MainActivity;

import java.util.Map;

import org.json.JSONObject;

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

    /**
     * Starts the captcha: the first address (with its parameters) gives the check's data; once the
     * user passes it, the second address is called with secondParams and its reply goes to the callback.
     */
    public void send(String firstUrl, Map<String, Object> firstParams, String secondUrl, Map<String, Object> secondParams) {
        // Each value is turned to text with String.valueOf, so a null value is sent as the string
        // "null".
        Uri.Builder first = Uri.parse(ServerAddress.resolve(firstUrl)).buildUpon();
        for (Map.Entry<String, Object> param : firstParams.entrySet()) {
            first.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        // Stored before getGeetest starts the check; a later send replaces it.
        this.params = secondParams;
        gt3Utils.getGeetest(activity, first.build().toString(), ServerAddress.resolve(secondUrl), null);
    }

    @Override
    public Map gt3SecondResult() {
        // Null until send assigns the second request's parameters.
        return params;
    }

    @Override
    public void gt3FirstResult(JSONObject jsonObject) {
    }

    @Override
    public void gt3DialogReady() {
    }

    /**
     * Closing the dialog is handled like an error, so the callback is not called.
     */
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
