/*
 * Obtains access tokens by posting JSON requests to the portal URL and blocking the caller until a
 * worker thread replies. The singleton registers itself with TransferStation as the token
 * processor and stores refresh tokens per mid in shared preferences through saveToken. It
 * exchanges either a stored refresh token or an outer token. Both exchange paths share
 * mGetAccessTokenAsyncTask, rJson, mToken and isAccessTokenTaskRunning: a call starts a request
 * only when none is marked running, then waits on this object until that request's done flag is
 * set. getNidToken uses a separate single-use thread that waits on itself.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.pluginboard.Transfer.TransferStation;
import com.jallelia.sdk.common.utils.PAUDIDUtil;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AccountManager implements TransferStation.TokenProcessor {
    private static final String SP_NAME = "AccountManager";
    private static final String KEY_REFRESH_TOKEN = "r_token";
    /**
     * Created eagerly when the class loads, so the constructor's registration with TransferStation
     * happens once, when the class is first used.
     */
    private static AccountManager mInstance = new AccountManager();
    private GetAccessTokenAsyncTask mGetAccessTokenAsyncTask;
    /**
     * Last response JSON from the exchange thread; it is cleared at the start of each new request
     * and by cleanAccessToken.
     */
    private String rJson;
    private String mOuterToken;

    private AccountManager() {
        TransferStation.setTokenProcessor(this);
    }

    public static AccountManager getInstance() {
        return mInstance;
    }

    /**
     * Refresh token of the current exchange: loaded from preferences for the mid, then overwritten
     * by the worker thread when the server returns a new refreshToken.
     */
    private String mToken;

    @Override
    public void saveToken(Activity ctx, String service, String token, String json) {
        // The token is stored under the mid read from json; for example, json {"mid":"42"} stores
        // it under key 42. When json is empty, unparsable or has no mid, nothing is stored and
        // mToken is unchanged.
        String mid = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                mid = new JSONObject(json).optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(mid)) {
            mToken = token;
            ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(mid, token).commit();
        }
    }

    /**
     * Only updateAccessTokenByAccRelation reads this value, and it stays in place until it is
     * replaced.
     */
    public void setOuterToken(String mOuterToken) {
        this.mOuterToken = mOuterToken;
    }

    public String getAccessToken(Activity ctx, String securityData, String businessData, String canChangeUser, boolean isAuth) {
        return updateAccessTokenByRelationToken(ctx, securityData, businessData, canChangeUser, isAuth);
    }

    private String noIdToken;

    public void setNidToken(String token) {
        noIdToken = token;
    }

    /**
     * Signs securityData through DataMaker, then blocks on a fresh NidAccessTokenTask. It returns
     * the raw response body, or null if the request throws. Each call has its own thread, so it
     * shares no state with the exchange paths.
     */
    public String getNidToken(Activity ctx, String securityData, String businessData, boolean isAuth) {
        String signData = DataMaker.getSignature(securityData);
        NidAccessTokenTask task = new NidAccessTokenTask(ctx, businessData, signData);
        return task.updateAccessToken();
    }

    public String getAccessTokenByAccRelation(LightCordovaActivity ctx, String securityData, String businessData, boolean isAuth) {
        return updateAccessTokenByAccRelation(ctx, securityData, businessData, isAuth);
    }

    /**
     * Exchanges the outer token set through setOuterToken. If that token is empty, it returns null
     * without any request.
     */
    public String updateAccessTokenByAccRelation(Activity ctx, String securityData, String businessData, boolean isAuth) {
        // The signature is computed before the empty-token check, so DataMaker.mSC must be set
        // even when no request is made.
        String signData = DataMaker.getSignature(securityData);

        // step 1 get local token
        String token = mOuterToken;

        // step 2 get access token
        JSONObject postData = new JSONObject();

        try {
            postData.put("serviceCode", "oauth_token_exchange_token");
            postData.put("deviceId", PAUDIDUtil.uuid(ctx));
            postData.put("checkRelFlag", isAuth);
            postData.put("businessData", businessData);
            postData.put("signData", signData);
            postData.put("oauthToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LOG.c(AccountManager.class.getSimpleName(), "Local token :" + !TextUtils.isEmpty(token) + "," + isAccessTokenTaskRunning);

        if (TextUtils.isEmpty(token)) {
            return null;
        }

        // When a request is already marked running, no second one starts: this call waits on the
        // existing task and returns its rJson, and its own postData is dropped.
        if (!isAccessTokenTaskRunning) {
            isAccessTokenTaskRunning = true;
            rJson = null;
            mGetAccessTokenAsyncTask = new GetAccessTokenAsyncTask(token, signData, postData);
            mGetAccessTokenAsyncTask.start();
        }


        // The wait has no timeout. The thread marks itself done before it notifies, so a caller
        // that comes here after the notify does not wait.
        synchronized (this) {
            try {
                while (!mGetAccessTokenAsyncTask.done) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // rJson was cleared when the request started, so a failed request gives null.
        isAccessTokenTaskRunning = false;

        return rJson;
    }

    /**
     * Exchanges a refresh token. The token is the one stored under the mid in canChangeUser, or
     * the refreshToken in businessData when that field's canChangeUser is 01. Returns null when
     * neither yields a token.
     */
    public String updateAccessTokenByRelationToken(Activity ctx, String securityData, String businessData, String canChangeUser, boolean isAuth) {
        String mid = null;
        if (!TextUtils.isEmpty(canChangeUser)) {
            try {
                mid = new JSONObject(canChangeUser).optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(mid)) {
            // mToken is reset on every call, so a token loaded for another mid is not carried into
            // this exchange.
            mToken = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(mid, null);
        } else {
            mToken = null;
        }

        String signData = DataMaker.getSignature(securityData);

        // step 1 get local token
        String token = mToken;
        try {
            JSONObject json = new JSONObject(businessData);
            // The flag defaults to 00 when absent, so only an explicit 01 (case ignored) replaces
            // the stored token. If that 01 comes without a refreshToken, the token becomes empty
            // and the method returns null. An unparsable businessData keeps the stored token.
            if ("01".equalsIgnoreCase(json.optString("canChangeUser", "00"))) {
                token = json.optString("refreshToken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // step 2 get access token
        JSONObject postData = new JSONObject();

        try {
            postData.put("serviceCode", "exchange_token");
            postData.put("grantType", "refresh_token");
            postData.put("signData", signData);
            postData.put("refreshToken", token);
            postData.put("checkRelFlag", isAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LOG.c(AccountManager.class.getSimpleName(), "Local token :" + !TextUtils.isEmpty(token) + "," + isAccessTokenTaskRunning);

        if (TextUtils.isEmpty(token)) {
            return null;
        }

        if (!isAccessTokenTaskRunning) {
            isAccessTokenTaskRunning = true;
            rJson = null;
            mGetAccessTokenAsyncTask = new GetAccessTokenAsyncTask(token, signData, postData);
            mGetAccessTokenAsyncTask.start();
        }


        synchronized (this) {
            try {
                // Loops until the worker sets done under this monitor, so a wakeup before the
                // request finishes goes back to waiting.
                while (!mGetAccessTokenAsyncTask.done) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared by whichever waiter wakes first, so the next call can start a new request.
        isAccessTokenTaskRunning = false;
        // A refresh token that the server rotated replaces the stored one that was sent for mid.
        if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(mToken) && token.equals(ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(mid, null))) {
            ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(mid, mToken).commit();
        }

        return rJson;
    }

    /**
     * Discards the last exchange response; the next exchange clears it anyway when it starts.
     */
    public void cleanAccessToken() {
        rJson = null;
    }

    /**
     * Set when an exchange thread starts and cleared after the wait returns; while it is set, new
     * exchange calls join the running request.
     */
    private boolean isAccessTokenTaskRunning = false;

    /**
     * Runs one exchange request and signals completion on the enclosing AccountManager's monitor,
     * which both exchange methods wait on.
     */
    class GetAccessTokenAsyncTask extends Thread {
        private String token;
        private String signData;
        private JSONObject json;
        private boolean done;

        public GetAccessTokenAsyncTask(String refreshToken, String signData, JSONObject params) {
            token = refreshToken;
            this.signData = signData;
            this.json = params;
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            HttpClient httpClient = new DefaultHttpClient();
            // Connect and read each time out after 30 seconds, so an unreachable server ends the
            // request and releases the waiting callers.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

            try {
                LOG.d(AccountManager.class.getSimpleName(), "");
                HttpPost post = new HttpPost(PortalsInternal.getAllUrl());

                StringEntity se = new StringEntity(json.toString(), "UTF-8");
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(se);

                org.apache.http.HttpResponse res = httpClient.execute(post);

                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String response = EntityUtils.toString(res.getEntity(), HTTP.UTF_8);
                    LOG.c(AccountManager.class.getSimpleName(), "AccountManager Response received");

                    if (!TextUtils.isEmpty(response)) {
                        try {
                            // The parsed response replaces the request JSON held in json.
                            json = new JSONObject(response);
                            // When rCode is 1000, a returned refreshToken is moved into mToken and
                            // stripped from the JSON handed to callers. The exchange by relation
                            // token stores it under its mid.
                            if (json.optInt("rCode") == 1000) {
                                String refreshToken = json.optString("refreshToken");
                                if (!TextUtils.isEmpty(refreshToken)) {
                                    mToken = refreshToken;
                                    json.remove("refreshToken");
                                }
                            }
                            // Any parsable response, including an error rCode, replaces rJson.
                            // Responses that are not 200, empty, or unparsable leave rJson
                            // null.
                            rJson = json.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // done is set inside the same monitor the callers wait on, so a caller that checks
                // done cannot miss the notify.
                synchronized (AccountManager.this) {
                    done = true;
                    AccountManager.this.notifyAll();
                }

            } catch (Exception e) {
                // Any failure, including a timeout, still marks done and notifies, so waiting
                // callers are released after a failed request.
                e.printStackTrace();

                synchronized (AccountManager.this) {
                    done = true;
                    AccountManager.this.notifyAll();
                }
            }
        }
    }


    /**
     * One-shot merchant auth request. It builds the auth_merchant JSON in the constructor and
     * returns the raw response body to the thread that calls updateAccessToken.
     */
    private class NidAccessTokenTask extends Thread {
        private JSONObject mParams = new JSONObject();

        public NidAccessTokenTask(Context ctx, String businessData, String signData) {
            try {
                mParams.put("serviceCode", "auth_merchant");
                mParams.put("deviceId", PAUDIDUtil.uuid(ctx));
                mParams.put("platform", "android");
                mParams.put("version", "0.0.1");

                mParams.put("businessData", businessData);
                mParams.put("signData", signData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private String mAccessToken;
        private boolean mDone;

        @Override
        public void run() {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

            try {
                HttpPost post = new HttpPost(PortalsInternal.getAllUrl());

                StringEntity se = new StringEntity(mParams.toString(), "UTF-8");
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(se);

                org.apache.http.HttpResponse res = httpClient.execute(post);

                res.getStatusLine().getStatusCode();

                // The body is returned whatever the HTTP status, so a non-200 reply reaches the
                // caller unchanged.
                String response = EntityUtils.toString(res.getEntity(), HTTP.UTF_8);
                LOG.c(AccountManager.class.getSimpleName(), "AccountManager Response received");
                mAccessToken = response;

                // Unlike the exchange thread, this one signals on its own monitor, which matches
                // the wait in updateAccessToken.
                synchronized (this) {
                    mDone = true;
                    this.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();

                synchronized (this) {
                    mDone = true;
                    this.notifyAll();
                }
            }
        }

        /**
         * start() comes before the wait; a run that notifies first has set mDone, so this does
         * not wait. A Thread can be started only once, so each instance serves one call.
         */
        public String updateAccessToken() {
            start();

            synchronized (this) {
                try {
                    while (!mDone) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mAccessToken;
        }
    }
}
