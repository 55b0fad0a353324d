// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils, not served by Maven Central): the body
// and query parameters and headers of a request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String charset;
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                addBodyParameter(pair.getName(), pair.getValue());
            }
        }
    }

    /** The body is sent as multipart/form-data when it has a file. */
    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body parameters form-encoded (multipart with files), or null when there are none. */
    public HttpEntity getEntity() {
        if (!fileParams.isEmpty()) {
            return multipart();
        }
        if (bodyParams.isEmpty()) {
            return null;
        }
        try {
            return new UrlEncodedFormEntity(bodyParams, charset);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(charset, ex);
        }
    }

    private HttpEntity multipart() {
        String boundary = "----xutils" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (NameValuePair pair : bodyParams) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                        + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
                out.write(String.valueOf(pair.getValue()).getBytes(charset));
                out.write("\r\n".getBytes(charset));
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                out.write(Files.readAllBytes(entry.getValue().toPath()));
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
        } catch (IOException ex) {
            throw new IllegalStateException("can't read the files of the request", ex);
        }
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}
