/*
 * Sends statistics parameters over HTTP in two ways. sendAsync queues a task on a two-thread pool;
 * the task turns the map into a GET URL through StatUtils.buildQuery, reads the whole response and
 * discards it. sendRxRequest instead posts the map as a form through the Retrofit StatisticApi and
 * passes the StatisticBean to the caller's observer on the main thread. The singleton and its
 * executor are created together on the first getInstance. Network and IO errors are swallowed and
 * give a null result.
 */
package com.calsario;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Context;

import com.calsario.bean.StatisticBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

public class StatHttpClient {
    private static StatHttpClient instance;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private int timeout = 5000;
    private static ExecutorService executor;

    /**
     * Drops only the cached instance; the next getInstance creates a new client along with a new
     * executor.
     */
    public static void resetInstance() {
        instance = null;
    }

    private byte[] fetchBytes(Map<String, String> params, boolean useGzipCompressRequest) {
        return requestBytes(params, useGzipCompressRequest);
    }

    public static StatHttpClient getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    /**
     * Returns the full response body, or null if building the URL, connecting or reading throws;
     * the parameters travel in the query string of a GET.
     */
    private byte[] requestBytes(Map<String, String> params, boolean useGzipCompressResponse) {
        String reqParams = StatUtils.buildQuery(params);
        StatLogger.log("reqParams", "==================start=======================");
        StatLogger.log("reqParams", "==================" + reqParams + "===========");
        StatLogger.log("reqParams", "==================end=======================");
        byte[] result = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(reqParams);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "*/*");
            // Opening the input stream sends the request; an error status of 400 or above throws
            // here and ends in a null result.
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
            // Copies the body in reads of up to 1024 bytes until the end of the stream.
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1)
                    break;
                os.write(buffer, 0, len);
            }
            result = os.toByteArray();
        } catch (IOException e) {
            // 超时与其他IO错误同样处理, 返回null
            boolean timedOut = e instanceof ConnectTimeoutException
                    || e instanceof SocketTimeoutException;
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }

        return result;
    }

    /**
     * Creates the client and its two-thread pool together, so sendAsync has an executor once
     * getInstance has returned.
     */
    private static synchronized void createInstance() {
        instance = new StatHttpClient();
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Decodes the body with the given charset; returns null when there is no body or the charset
     * name is not supported.
     */
    String requestString(Map<String, String> params, boolean useGzipCompressResponse, String charSet) {
        String ret = null;
        try {
            byte[] byt = fetchBytes(params, useGzipCompressResponse);
            if (byt != null)
                ret = new String(byt, charSet);
        } catch (UnsupportedEncodingException e) {
        }
        return ret;
    }

    /**
     * Fire-and-forget: the task's decoded response is dropped, and failures are never reported to
     * the caller.
     */
    void sendAsync(Map<String, String> params) {
        executor.submit(new RequestTask(params, false, "UTF-8"));
    }

    /**
     * A new Retrofit service is created on each call; the request runs on the IO scheduler and the
     * observer is called back on the Android main thread.
     */
    void sendRxRequest(Map<String, String> params, Context context, io.reactivex.rxjava3.core.Observer<StatisticBean> subscriber) {
        RetrofitFactory
                .createService(StatisticApi.class, context)
                .postStatistics(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private class RequestTask implements Runnable {
        private boolean useCache;
        private String charSet;
        private Map<String, String> params;

        public RequestTask(Map<String, String> params, boolean useCache, String charSet) {
            this.params = params;
            this.useCache = useCache;
            this.charSet = charSet;
        }

        @Override
        public void run() {
            StatHttpClient.this.requestString(params, useCache, charSet);
        }
    }
}
