package com.zaltavan.captcha;

import android.content.Context;

import com.geetest.sdk.Bind.b_2;
import com.geetest.sdk.Bind.c_2;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps one captcha session and forwards a successful dialog result to the listener as JSON.
 */
public class Gt3CaptchaHelper {
    private c_2 captcha;
    private ResultListener listener;

    public Gt3CaptchaHelper(c_2 captcha) {
        this.captcha = captcha;
    }

    public void startVerification(Context context, String getJsonUrl, String validateUrl, String failbackUrl) {
        captcha.c(context, getJsonUrl, validateUrl, failbackUrl, new b_2() {

            @Override
            public Map<String, String> j() {
                Logger.infoTagged("GeeTest3Helper", "gt3SecondResult");
                // Placeholder parameters sent with the second verification request.
                Map<String, String> map = new HashMap();
                map.put("test", "test");
                return map;
            }

            @Override
            public Map<String, String> a() {
                Logger.infoTagged("GeeTest3Helper", "gt3CaptchaApi1");
                Map<String, String> map = new HashMap();
                // A millisecond timestamp is passed with the first API request, which keeps each
                // request unique.
                map.put("time", "" + System.currentTimeMillis());
                return map;
            }

            @Override
            public boolean k() {
                Logger.infoTagged("GeeTest3Helper", "gt3SetIsCustom");
                // Returning true selects the custom verification flow in the captcha library.
                return true;
            }

            @Override
            public void d() {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogReady");
            }

            @Override
            public void f(JSONObject jsonObject) {
                Logger.infoTagged("GeeTest3Helper", "gt3FirstResult-->" + jsonObject);
            }

            @Override
            public void g(JSONObject jsonObject) {
                Logger.infoTagged("GeeTest3Helper", "gt3GeetestStatisticsJson-->" + jsonObject);
                // Each statistics callback also sends a fixed report event, I0312 at position 0.
                HashMap<String, String> map = new HashMap();
                map.put("action", "report");
                map.put("itemId", "I0312");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
            }

            @Override
            public void h(String s) {
                Logger.infoTagged("GeeTest3Helper", "gt3GetDialogResult-->" + s);
            }

            @Override
            public void b(int i) {
                Logger.infoTagged("GeeTest3Helper", "gt3CloseDialog-->num: " + i);
            }

            @Override
            public void c(final String s) {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogOnError-->" + s);
            }

            @Override
            public void i(boolean success, String result) {
                Logger.infoTagged("GeeTest3Helper", "gt3GetDialogResult-->status: " + success + "result: " + result);
                if (success) {
                    try {
                        // Malformed JSON is caught and only printed, so neither the listener nor
                        // the success close d() is called.
                        JSONObject res_json = new JSONObject(result);
                        if (listener != null) {
                            listener.onResult(res_json);
                        }
                        captcha.d();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed result closes the dialog through the failure path instead.
                    captcha.e();
                }
            }

            @Override
            public void e(final String res) {
                Logger.infoTagged("GeeTest3Helper", "gt3DialogSuccessResult-->" + res);
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(JSONObject result);
    }
}
