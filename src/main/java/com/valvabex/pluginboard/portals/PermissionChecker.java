/*
 * Runs two portal requests. checkPluginPemission posts an auth_plugin_module request on the shared
 * AsyncTask pool, shows a loading view, and delivers the body or a fallback error JSON to a
 * callback on the main thread. getSpileList fetches the supported plugin list synchronously by
 * starting a MerchantChecker thread and waiting for it. The singleton holds the busy flag and the
 * current MerchantChecker, and each getSpileList call uses a new checker because a Thread can
 * start only once.
 */
package com.valvabex.pluginboard.portals;

import android.os.AsyncTask;

import com.valvabex.hybridframe.base.LOG;
import com.zaltavan.config.ServerAddress;
import com.jallelia.sdk.common.widget.PALoading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class PermissionChecker {
    private static PermissionChecker mPermissionChecker;

    private PermissionChecker() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static PermissionChecker getInstance() {
        if (mPermissionChecker == null) {
            mPermissionChecker = new PermissionChecker();
        }

        return mPermissionChecker;
    }

    /**
     * The three values are passed as varargs in this order, and doInBackground reads them back by
     * index 0, 1 and 2, so both places must change together. executeOnExecutor must be called on
     * the main thread, where onPreExecute shows the loading view.
     */
    public void checkPluginPemission(String signData, String deviceId, String businessData,
                                     PALoading loading, CallBack callback) {
        new PermissionCheckTask(loading, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                signData, deviceId, businessData);
    }

    public interface CallBack {
        public void onPermissionResp(String json);
    }

    /**
     * Each instance serves one request: onPreExecute and onPostExecute run on the main thread and
     * doInBackground runs on a pool thread.
     */
    private class PermissionCheckTask extends AsyncTask<String, Void, String> {
        private PALoading mLoading;
        private CallBack mCallback;

        public PermissionCheckTask(PALoading loading, CallBack cb) {
            mLoading = loading;
            mCallback = cb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mLoading.showNormal("加载中...", false, false);
        }

        @Override
        protected String doInBackground(String... params) {
            String signData = params[0];
            String deviceId = params[1];
            String businessData = params[2];

            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

            HttpPost post = new HttpPost(PortalsInternal.getAllUrl());

            try {
                JSONObject json = new JSONObject();
                json.put("serviceCode", "auth_plugin_module");
                json.put("deviceId", deviceId);
                json.put("platform", "android");
                json.put("version", "0.0.1");
                json.put("signData", signData);
                json.put("businessData", businessData);

                StringEntity se = new StringEntity(json.toString(), "UTF-8");
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(se);

                org.apache.http.HttpResponse res = httpClient.execute(post);

                // A 200 response returns its body as is; any other status returns a JSON with
                // rCode 3000, so the callback always receives a string.
                if (HttpStatus.SC_OK == res.getStatusLine().getStatusCode()) {
                    String response = EntityUtils.toString(res.getEntity(), HTTP.UTF_8);


                    return response;

                } else {
                    return "{\"rCode\":\"3000\",\"rMemo\":\"请求失败,请稍后重试\"}";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when building or sending the request throws, for example with no
            // network or on a timeout. This JSON differs from the non-200 one only in its rMemo.
            return "{\"rCode\":\"3000\",\"rMemo\":\"请求失败，请检查网络~\"}";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses the loading view and then hands the string to the callback, both on the
            // main thread.
            mLoading.dismiss();
            mCallback.onPermissionResp(s);
        }
    }

    /**
     * Set while a list fetch runs and reset at the end of every getSpileList call.
     */
    boolean isGetPluginListExecute = false;
    MerchantChecker mMerchantChecker;

    /**
     * Blocks the calling thread until the list fetch finishes. Returns the list JSON, null when
     * the fetch fails or is already flagged, or an empty string if the wait is interrupted.
     */
    String getSpileList(String signData) {
        if (mMerchantChecker == null) {
            mMerchantChecker = new MerchantChecker();
        }

        String result = null;

        if (!isGetPluginListExecute) {
            isGetPluginListExecute = true;
            result = mMerchantChecker.getSpileList(signData);
        }

        // The flag and the checker are cleared after every call, so the next call builds a fresh
        // MerchantChecker.
        isGetPluginListExecute = false;

        mMerchantChecker = null;

        return result;
    }

    /**
     * Fetches the list of supported plugins on its own thread.
     */
    class MerchantChecker extends Thread {
        private static final String URL = "https://cdn.example/plugin/packageList.json";
        String mJson;
        String signData;
        private boolean done;

        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) (new URL(ServerAddress.resolve(URL))).openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestProperty("User-Agent", "hybridframe-android");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // 设置请求方式
                conn.setRequestMethod("GET");
                conn.connect();
                // A non-200 response leaves mJson null; every outcome marks the fetch done and
                // notifies.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                    BufferedReader mReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String oneLine;
                    // readLine strips line endings and the lines are joined with nothing between
                    // them, so a body of two lines becomes one string.
                    while (null != (oneLine = mReader.readLine())) {
                        sb.append(oneLine);
                        Thread.yield();
                    }
                    mJson = sb.toString();
                    mReader.close();
                    isr.close();
                    LOG.c(PermissionChecker.class.getSimpleName(), "Support plugin list Response : " + mJson);
                }
                // done is set under the checker's own monitor, the same one getSpileList waits on,
                // so the notify cannot be missed.
                synchronized (this) {
                    done = true;
                    this.notifyAll();
                }
            } catch (Exception e) {
                // Any exception, including a 30-second timeout, leaves mJson null before the
                // waiter is released.
                e.printStackTrace();
                mJson = null;

                synchronized (this) {
                    done = true;
                    this.notifyAll();
                }
            }
        }

        protected String getSpileList(String signData) {
            this.signData = signData;
            // start() runs before the wait; a thread that finishes first has already set done, so
            // the loop does not wait. A Thread starts only once, so each checker serves a single
            // call.
            start();

            synchronized (this) {
                try {
                    while (!done) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait returns an empty string, which callers can tell apart
                    // from the null returned by a failed fetch.
                    return "";
                }
            }

            return mJson;
        }

    }
}
