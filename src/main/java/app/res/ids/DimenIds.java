/*
 * Three dimension id constants, copied into callers at compile time like any static final int.
 */
package app.res.ids;

public final class DimenIds {
    public static final int idPrimary = 2131298110;
    public static final int idSecondary = 2131298111;
    public static final int idTertiary = 2131298112;
}
