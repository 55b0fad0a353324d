/*
 * Rewrites an outgoing OkHttp request so its parameters pass through a map-to-map encryptor, then
 * adds common headers to it. encrypt chooses by method. For GET, the parameters are read from the
 * query string and written back into it. For POST, a form body is read and replaced by a rebuilt
 * form body, while a multipart POST keeps its body and gets the encrypted map appended to the URL.
 * Both parse overloads start from Venus.getUserParams, so the global user parameters are encrypted
 * together with the request's own, and any other method is rejected with IllegalStateException.
 */
package com.zenlavel.android.net;

import androidx.annotation.NonNull;

import com.zenlavel.android.common.MoreObjects;
import com.zenlavel.android.common.Preconditions;
import com.zenlavel.android.core.ClientInfo;
import com.zenlavel.android.core.GlobalUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求加密器
 */
class RequestEncrypt implements Encrypt<Request, Request> {

    /**
     * Turns the merged parameter map into the map that is sent; it is set once in the constructor
     * and used for every request.
     */
    private Encrypt<Map<String, String>, Map<String, String>> encryptor;

    public RequestEncrypt(Encrypt<Map<String, String>, Map<String, String>> encryptor) {
        Preconditions.checkNotNull(encryptor);
        this.encryptor = encryptor;
    }

    private Request encryptUrl(Request request) {
        // Query values override user parameters of the same name, because parse puts them after
        // copying the user map.
        Map<String, String> newParams = encryptor.encrypt(parse(request.url()));

        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : newParams.entrySet()) {
            // setQueryParameter replaces every existing value of that name, so a repeated query
            // key ends up with the single encrypted value.
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }

        Request.Builder requestBuilder = request.newBuilder();
        return requestBuilder.url(builder.build()).build();
    }

    private Request encryptBody(Request request) {
        RequestBody body = request.body();
        Map<String, String> newParams = encryptor.encrypt(parse(body));

        if (body instanceof MultipartBody) {
            // 多段请求体不重建，加密参数追加到 URL 上
            StringBuilder builder = new StringBuilder(request.url().url().toString());

            Request.Builder requestBuilder = request.newBuilder();
            if (!builder.toString().contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            // Keys and values are URL-encoded before they are appended to the query string.
            for (Map.Entry<String, String> entry : newParams.entrySet()) {
                builder.append(encodeQuery(String.valueOf(entry.getKey())));
                builder.append("=");
                builder.append(encodeQuery(String.valueOf(entry.getValue())));
                builder.append("&");
            }
            return requestBuilder.url(HttpUrl.parse(builder.toString())).build();
        } else {
            // A body that is not multipart, including a null or empty one, is replaced by a new
            // form body built only from the encrypted map.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> params : newParams.entrySet()) {
                // Entries with a null key or value are dropped instead of being passed to
                // FormBody.Builder.
                if (params.getKey() != null && params.getValue() != null) {
                    formBuilder.add(params.getKey(), params.getValue());
                }
            }
            FormBody formBody = formBuilder.build();
            // post(...) sets the method to POST, and both headers are taken from the new body so
            // they match its size and form content type.
            request = request.newBuilder()
                    .post(formBody)
                    .header("Content-Length", String.valueOf(formBody.contentLength()))
                    .header("Content-Type", formBody.contentType().toString())
                    .build();
        }
        return request;
    }

    private static String encodeQuery(String value) {
        try {
            // Form-style encoding turns a space into + and reserved characters into percent
            // escapes, so a value such as a&b cannot split into two parameters.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform requires every runtime to support UTF-8, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    // 添加公共头
    private Request addCommonHeads(Request request) {
        Request.Builder builder = request.newBuilder();

        // Header values are read at call time, so a changed token or province takes effect on the
        // next request.
        ClientInfo clientInfo = ClientInfo.getInstance();
        GlobalUser user = GlobalUser.sharedInstance();

        // firstNonNull with an empty-string fallback keeps a null value away from addHeader.
        builder.addHeader("clientInfo", MoreObjects.firstNonNull(clientInfo.toString(), ""));
        builder.addHeader("userToken", MoreObjects.firstNonNull(user.getToken(), ""));
        builder.addHeader("provinceId", MoreObjects.firstNonNull(user.getProvinceId(), ""));

        // 用户自定义的公共头部
        for (Map.Entry<String, String> entry : Venus.getUserHeaders().entrySet()) {
            // Runs after the built-in headers and uses addHeader, so a user header with the same
            // name is added alongside the built-in one rather than replacing it.
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    @Override
    public Request encrypt(@NonNull Request request) {
        // The method comparison ignores case.
        if ("GET".equalsIgnoreCase(request.method())) {
            request = encryptUrl(request);
        } else if ("POST".equalsIgnoreCase(request.method())) {
            request = encryptBody(request);
        } else {
            throw new IllegalStateException("Not supported HTTP method: " + request.method());
        }

        // Headers are added after the parameters are rewritten, so they land on the request that
        // is actually returned.
        request = addCommonHeads(request);

        return request;
    }

    private Map<String, String> parse(HttpUrl url) {
        // Starts from a fresh copy of the global parameters, then overlays each query parameter;
        // for a repeated name, queryParameter gives its first value.
        Map<String, String> params = new HashMap<>(Venus.getUserParams());

        if (url != null && url.query() != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        // Unmodifiable, so the encryptor cannot change the map it receives.
        return Collections.unmodifiableMap(params);
    }

    /**
     * 只支持表单请求体和多段请求体，其他非空请求体会抛出异常
     */
    private Map<String, String> parse(RequestBody body) {
        Map<String, String> params = new HashMap<>(Venus.getUserParams());
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // Form fields overwrite user parameters of the same name; for repeated field names
                // the last one wins.
                params.put(formBody.name(i), formBody.value(i));
            }
            return Collections.unmodifiableMap(params);
        } else if (body instanceof MultipartBody) {
            // Multipart parts are not read, so only the global parameters are encrypted; this map
            // is returned modifiable.
            return params;
        } else {
            try {
                // A null body, an empty one, or one whose length is unknown (-1) passes; any other
                // body with content is rejected because its fields cannot be read as name/value
                // pairs.
                if (body != null && body.contentLength() > 0) {
                    throw new IllegalStateException("Should use FormUrlEncoded");
                }
                return Collections.unmodifiableMap(params);
            } catch (IOException e) {
                // contentLength may throw IOException; it is rethrown unchecked so the method
                // needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
