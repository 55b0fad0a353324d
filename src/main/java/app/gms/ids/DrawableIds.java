/*
 * Holds one drawable id as a compile-time int constant, which the compiler copies into every class
 * that uses it.
 */
package app.gms.ids;

public final class DrawableIds {
    public static final int iconDrawableId = 2131231138;
}
