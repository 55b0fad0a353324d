// WMRouter stand-in (not served): the minified name of core.UriInterceptor; the router calls every
// interceptor through a(request, callback).
package e.p.a.a.e;

public interface h_2 {
    /** intercept(request, callback) */
    void a(i_2 request, f_2 callback);
}
