// Stand-in for xUtils 2 (not served): the minified name of exception.HttpException (a: the
// exception code, the HTTP status or 0).
package e.k.a.f;

public class c_2 extends Exception {
    private final int exceptionCode;

    public c_2(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public c_2(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.exceptionCode = 0;
    }

    /** getExceptionCode() */
    public int a() {
        return exceptionCode;
    }
}
