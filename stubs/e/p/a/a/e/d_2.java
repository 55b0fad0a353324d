// WMRouter stand-in (not served): the minified name of core.OnCompleteListener.
package e.p.a.a.e;

public interface d_2 {
    /** onSuccess(request) */
    void a(i_2 request);

    /** onError(request, resultCode) */
    void b(i_2 request, int resultCode);
}
