// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by Maven Central): sends a
// request with Apache HttpClient on a worker thread and tells the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final DefaultHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        HttpConnectionParams.setSoTimeout(params, connTimeout);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
    }

    public HttpUtils configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        httpClient.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", sslSocketFactory, 443));
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        callBack.setRequestUrl(url);
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                HttpRequestBase request = newRequest(method, withQuery(url, params));
                if (params != null) {
                    for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                        request.addHeader(header.getKey(), header.getValue());
                    }
                    HttpEntity entity = params.getEntity();
                    if (entity != null && request instanceof HttpEntityEnclosingRequestBase) {
                        ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
                    }
                }
                HttpResponse response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                String reason = response.getStatusLine().getReasonPhrase();
                String charset = params == null ? "UTF-8" : params.getCharset();
                String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), charset);
                if (status < 300) {
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<>(headers(response), (T) body, status);
                    mainHandler.post(() -> callBack.onSuccess(info));
                } else {
                    final HttpException error = new HttpException(status, reason);
                    mainHandler.post(() -> callBack.onFailure(error, reason));
                }
            } catch (IOException | RuntimeException e) {
                final HttpException error = new HttpException(e);
                mainHandler.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    /** Downloads the URL into the target file and hands the file to the callback. */
    public void download(final String url, final String target, final RequestCallBack<java.io.File> callBack) {
        callBack.setRequestUrl(url);
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                HttpResponse response = httpClient.execute(new HttpGet(url));
                int status = response.getStatusLine().getStatusCode();
                String reason = response.getStatusLine().getReasonPhrase();
                if (status >= 300 || response.getEntity() == null) {
                    if (response.getEntity() != null) {
                        EntityUtils.consume(response.getEntity());
                    }
                    final HttpException error = new HttpException(status, reason);
                    mainHandler.post(() -> callBack.onFailure(error, reason));
                    return;
                }
                java.io.File file = new java.io.File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    response.getEntity().writeTo(out);
                }
                final ResponseInfo<java.io.File> info = new ResponseInfo<>(headers(response), file, status);
                mainHandler.post(() -> callBack.onSuccess(info));
            } catch (IOException | RuntimeException e) {
                final HttpException error = new HttpException(e);
                mainHandler.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        List<NameValuePair> query = params.getQueryStringParams();
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(query, params.getCharset());
    }

    private static HttpRequestBase newRequest(HttpRequest.HttpMethod method, String url) {
        switch (method) {
            case POST:
                return new HttpPost(url);
            case PUT:
                return new HttpPut(url);
            case DELETE:
                return new HttpDelete(url);
            case HEAD:
                return new HttpHead(url);
            case GET:
                return new HttpGet(url);
            default:
                throw new IllegalArgumentException("unsupported method " + method);
        }
    }

    private static Map<String, List<String>> headers(HttpResponse response) {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Header header : response.getAllHeaders()) {
            List<String> values = headers.get(header.getName());
            if (values == null) {
                values = new ArrayList<>();
                headers.put(header.getName(), values);
            }
            values.add(header.getValue());
        }
        return headers;
    }
}
