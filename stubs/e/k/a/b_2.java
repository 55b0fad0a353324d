// Stand-in for xUtils 2 (not served): the minified name of com.lidroid.xutils.HttpUtils
// (a: configSSLSocketFactory, f: send).
package e.k.a;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class b_2 extends HttpUtils {

    public b_2(int connTimeout) {
        super(connTimeout);
    }

    public b_2 a(SSLSocketFactory sslSocketFactory) {
        configSSLSocketFactory(sslSocketFactory);
        return this;
    }

    public <T> void f(e.k.a.g.f.b_2.a_2 method, String url, e.k.a.g.c_2 params, e.k.a.g.e.d_2<T> callBack) {
        send(HttpRequest.HttpMethod.valueOf(method.name()), url, params, callBack);
    }

    /** Connect timeout in milliseconds (configTimeout). */
    public b_2 c(int timeout) {
        configTimeout(timeout);
        return this;
    }

    /** Read timeout in milliseconds (configSoTimeout). */
    public b_2 b(int timeout) {
        configSoTimeout(timeout);
        return this;
    }
}
