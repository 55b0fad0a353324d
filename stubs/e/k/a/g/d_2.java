// Stand-in for xUtils 2 (not served): the minified name of http.ResponseInfo (a: result,
// b: headers, c: status code); every ResponseInfo is one.
package e.k.a.g;

import java.util.List;
import java.util.Map;

public class d_2<T> {
    public final T a;
    public final Map<String, List<String>> b;
    public final int c;

    public d_2(Map<String, List<String>> headers, T result, int statusCode) {
        this.a = result;
        this.b = headers;
        this.c = statusCode;
    }
}
