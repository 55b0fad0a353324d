/*
 * Coordinates third-party login through a single eagerly created LoginManager, which holds a
 * LoginCallback and the LoginParams to hand it. notifyListener passes those params to the
 * callback, so callers set listener and params first. LoginParams unpacks positional strings into
 * platform credentials. JointLogin passes the credentials as a string map to
 * UnionRegisterRepository and reports the outcome by posting a Message to the caller's Handler.
 * AlipayLogin adds an alipay_auth_token pair through the buildExtraParams hook.
 */
package com.zaltavan.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.LoginResponseParser;
import com.zaltavan.network.UnionRegisterRepository;
import com.zaltavan.request.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * The instance is created when the class initializes, so getInstance never returns null. Every
     * caller shares the same listener and params.
     */
    private static LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginCallback listener;

    public LoginParams params;


    /**
     * Does nothing when no listener is set. Otherwise params is passed as currently stored, which
     * is null if it was never assigned.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.login(params);
        }
    }


    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        void login(LoginParams params);
    }


    public static class LoginParams {
        //回调
        public Handler handler;
        public int what;


        //第三方登录参数
        public String platform;
        public String nickname; // 昵称
        public String username;
        public String unionId;
        public String accessToken;


        // 统一参数
        public String channel;
        public String version;
        public LoginParams(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        /**
         * //0昵称 1uid 2平台 3clientVersion 4clientChannel 5unionId 6accessToken
         */
        public LoginParams(Handler handler, int what, String... datas) {
            this(handler, what);
            // Only 5, 6 or 7 strings are unpacked. A null array or any other count leaves every
            // credential field and version and channel null.
            if (datas != null
                    && (datas.length == 5 || datas.length == 6 || datas.length == 7)) {
                nickname = datas[0];
                username = datas[1];
                platform = datas[2];
                version = datas[3];
                channel = datas[4];
                // With six strings, the sixth is routed by platform: for "2" or "9" it becomes the
                // access token, and for any other platform the union id. For example,
                // ("n","u","9","1.0","c","t") sets accessToken to "t" and leaves unionId null.
                if (datas.length == 6) {
                    if ("2".equals(platform)
                            || "9".equals(platform)) {
                        accessToken = datas[5];
                    } else {
                        unionId = datas[5];
                    }
                }

                // With seven strings, only platform "11" stores the sixth as union id and the
                // seventh as access token. For any other platform both are ignored and stay null.
                if (datas.length == 7) {
                    if ("11".equals(platform)) {
                        unionId = datas[5];
                        accessToken = datas[6];
                    }
                }
            }
        }
    }


    /**
     * 三方登录
     */
    public static class JointLogin implements LoginCallback {
        @Override
        public void login(final LoginParams params) {

            ApiParams apiParams = new ApiParams();
            apiParams.addBodyParameter("method", "customer.joint.login");
            apiParams.addBodyParameter("platform", params.platform);
            apiParams.addBodyParameter("nickname", params.nickname);
            apiParams.addBodyParameter("username", params.username);
            apiParams.addBodyParameter("unionId", params.unionId);
            apiParams.addBodyParameter("access_token", params.accessToken);
            apiParams.addBodyParameter("openid", params.username);

            // 统一参数
            apiParams.addBodyParameter("version", params.version);
            apiParams.addBodyParameter("channel", params.channel);

            // The base hook returns null, so nothing extra is added here. Subclasses return pairs
            // that are appended to apiParams after the common fields.
            List<NameValuePair> extraParams = buildExtraParams(params);
            if (extraParams != null) {
                apiParams.addBodyParameter(extraParams);
            }

            // The map is what jointLogin receives. Optional credentials are put only when
            // non-empty, but access_token is always present, as an empty string when absent.
            // openid, version and channel are put even when null.
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "customer.joint.login");
            if(!TextUtils.isEmpty(params.platform)) {
                map.put("platform", params.platform);
            }
            if(!TextUtils.isEmpty(params.nickname)) {
                map.put("nickname", params.nickname);
            }
            if(!TextUtils.isEmpty(params.username)) {
                map.put("username", params.username);
            }
            if(!TextUtils.isEmpty(params.unionId)) {
                map.put("unionId", params.unionId);
            }
            if(!TextUtils.isEmpty(params.accessToken)) {
                map.put("access_token", params.accessToken);
            }else {
                map.put("access_token", "");
            }
            // alipay_auth_token is filled from username for any platform whenever username is
            // non-empty, not only in AlipayLogin.
            if(!TextUtils.isEmpty(params.username)) {
                map.put("alipay_auth_token", params.username);
            }
            map.put("openid", params.username);

            // 统一参数
            map.put("version", params.version);
            map.put("channel", params.channel);

            new UnionRegisterRepository()
                    .jointLogin(map, new ApiListener<String>() {
                        @Override
                        public void onSuccess(@NonNull String response) {
                            try {
                                // The response text is parsed by LoginResponseParser, and its
                                // result object becomes msg.obj. No message is posted when the
                                // handler is null.
                                JSONObject result = new JSONObject(response);
                                LoginResponseParser parser = new LoginResponseParser();
                                parser.parseUser(result);
                                if (params.handler != null) {
                                    Message msg = params.handler.obtainMessage();
                                    msg.what = params.what;
                                    msg.obj = parser.result;
                                    // arg1 is 1 on both the success and error paths, so arg1 alone
                                    // does not tell the receiver which path ran.
                                    msg.arg1 = 1;
                                    params.handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                // On a JSON parse failure an unparsed result is sent, as on error.
                                e.printStackTrace();
                                onError(null, null, e);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                            if (params.handler != null) {
                                // On error, a fresh parser that has parsed nothing supplies
                                // msg.obj. errorCode, tips and the throwable are not forwarded to
                                // the handler.
                                BaseParser parser = new LoginResponseParser();
                                Message msg = params.handler.obtainMessage();
                                msg.what = params.what;
                                msg.obj = parser.result;
                                msg.arg1 = 1;
                                params.handler.sendMessage(msg);
                            }
                        }
                    });

        }

        /**
         * 需要添加额外参数
         */
        protected List<NameValuePair> buildExtraParams(LoginParams params) {
            // Null means no extra parameters. Overriding classes may return a list of name/value
            // pairs instead.
            return null;
        }


    }

    /**
     * 支付登录
     */
    public static class AlipayLogin extends JointLogin {
        @Override
        protected List<NameValuePair> buildExtraParams(LoginParams params) {
            // Adds username as an alipay_auth_token pair to the extras collected in apiParams.
            List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
            extraParams.add(new BasicNameValuePair("alipay_auth_token",
                    params.username));
            return extraParams;
        }
    }
}
