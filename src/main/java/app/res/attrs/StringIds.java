/*
 * One string id constant, copied into callers at compile time like any static final int.
 */
package app.res.attrs;

public final class StringIds {
    public static final int stringId = 2131689472;
}
