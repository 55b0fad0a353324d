// WMRouter stand-in (not served): the minified name of core.UriCallback; every UriCallback is one.
package e.p.a.a.e;

public interface f_2 {
    /** onNext() */
    void a();

    /** onComplete(resultCode) */
    void b(int resultCode);
}
