// Stand-in for xUtils 2 (not served): the request parameters of com.lidroid.xutils.http.RequestParams
// under the minified name most files use (b: addBodyParameter, c: addBodyParameter(list),
// e: getEntity); RequestParams is one of these.
package e.k.a.g;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c_2 {

    private final String charset;
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public c_2() {
        this("UTF-8");
    }

    public c_2(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    /** addBodyParameter(name, value) */
    public void b(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** addBodyParameter(list) */
    public void c(List<NameValuePair> nameValuePairs) {
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                b(pair.getName(), pair.getValue());
            }
        }
    }

    /** addBodyParameter(name, value), as another build names it */
    public void a(String name, String value) {
        b(name, value);
    }

    public void addBodyParameter(String name, String value) {
        b(name, value);
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        c(nameValuePairs);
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

    /** getEntity(): the body parameters form-encoded, or null when there are none. */
    public HttpEntity e() {
        if (bodyParams.isEmpty()) {
            return null;
        }
        try {
            return new UrlEncodedFormEntity(bodyParams, charset);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(charset, ex);
        }
    }

    public HttpEntity getEntity() {
        return e();
    }
}
