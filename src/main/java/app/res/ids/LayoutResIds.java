/*
 * One layout id constant, copied into callers at compile time like any static final int.
 */
package app.res.ids;

public final class LayoutResIds {
    public static final int idContainer = 2131492984;
}
