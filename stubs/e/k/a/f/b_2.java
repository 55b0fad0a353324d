// Stand-in for xUtils 2 (not served): the minified name of exception.DbException.
package e.k.a.f;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }

    public b_2(Throwable cause) {
        super(cause);
    }
}
