/*
 * Two layout id constants, copied into callers at compile time like any static final int.
 */
package app.res.attrs;

public final class LayoutIds {
    public static final int layoutIdOne = 2131361794;
    public static final int layoutIdTwo = 2131361810;
}
