// Stand-in for xUtils 2 (not served): the minified name of http.client.HttpRequest; a_2 is its
// HttpMethod.
package e.k.a.g.f;

public class b_2 {
    public enum a_2 {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }
}
