/*
 * Wraps a GT3GeetestUtilsBind so a caller can run a captcha check and receive the server's reply
 * as JSON. startVerification passes three addresses and an anonymous listener to getGeetest. That
 * listener logs each stage, supplies extra request parameters and sends a fixed report event when
 * statistics arrive. When the dialog result succeeds, the result string is parsed and handed to
 * the ResultListener from setListener, and the check is marked finished; a failed result closes it
 * instead. The listener field is read only when that result arrives, so setListener may come after
 * startVerification as long as it precedes the result.
 */
package com.zaltavan.captcha;

import android.content.Context;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Gt3CaptchaHelper {
    private GT3GeetestUtilsBind captcha;
    private ResultListener listener;

    public Gt3CaptchaHelper(GT3GeetestUtilsBind captcha) {
        this.captcha = captcha;
    }

    public void startVerification(Context context, String getJsonUrl, String validateUrl, String failbackUrl) {
        captcha.getGeetest(context, getJsonUrl, validateUrl, failbackUrl, new GT3GeetestBindListener() {

            @Override
            public Map<String, String> gt3SecondResult() {
                Logger.infoTagged("GeeTest3Helper", "gt3SecondResult");
                // Returns a new one-entry map holding the fixed pair test=test on every call.
                Map<String, String> map = new HashMap();
                map.put("test", "test");
                return map;
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Logger.infoTagged("GeeTest3Helper", "gt3CaptchaApi1");
                Map<String, String> map = new HashMap();
                // The current time in milliseconds, as text, so each call gives a fresh value.
                map.put("time", "" + System.currentTimeMillis());
                return map;
            }

            @Override
            public boolean gt3SetIsCustom() {
                Logger.infoTagged("GeeTest3Helper", "gt3SetIsCustom");
                return true;
            }

            @Override
            public void gt3DialogReady() {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogReady");
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                Logger.infoTagged("GeeTest3Helper", "gt3FirstResult-->" + jsonObject);
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                Logger.infoTagged("GeeTest3Helper", "gt3GeetestStatisticsJson-->" + jsonObject);
                // The JSON received is only logged; the report always carries the same three fixed
                // entries, whatever the statistics contain.
                HashMap<String, String> map = new HashMap();
                map.put("action", "report");
                map.put("itemId", "I0312");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
            }

            @Override
            public void gt3GetDialogResult(String s) {
                Logger.infoTagged("GeeTest3Helper", "gt3GetDialogResult-->" + s);
            }

            @Override
            public void gt3CloseDialog(int i) {
                Logger.infoTagged("GeeTest3Helper", "gt3CloseDialog-->num: " + i);
            }

            @Override
            public void gt3DialogOnError(final String s) {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogOnError-->" + s);
            }

            @Override
            public void gt3GetDialogResult(boolean success, String result) {
                Logger.infoTagged("GeeTest3Helper", "gt3GetDialogResult-->status: " + success + "result: " + result);
                // Only the success branch parses and forwards the result; a failed result calls
                // gt3TestClose and the listener is never notified.
                if (success) {
                    try {
                        // Malformed JSON is caught and only printed, so neither the listener nor
                        // the success close gt3TestFinish() is called.
                        JSONObject res_json = new JSONObject(result);
                        // A null listener is allowed: the parsed result is dropped, but the check
                        // is still finished.
                        if (listener != null) {
                            listener.onResult(res_json);
                        }
                        captcha.gt3TestFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    captcha.gt3TestClose();
                }
            }

            @Override
            public void gt3DialogSuccessResult(final String res) {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogSuccessResult-->" + res);
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the parsed JSON of each successful dialog result.
     */
    public interface ResultListener {
        void onResult(JSONObject result);
    }
}
