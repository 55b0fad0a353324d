/*
 * Four icon id constants; as static final ints they are copied into callers at compile time, so a
 * changed value needs those callers recompiled.
 */
package app.res.attrs;

public final class IconIds {
    public static final int iconIdOne = 2130837509;
    public static final int iconIdTwo = 2130837510;
    public static final int iconIdThree = 2130837521;
    public static final int iconIdFour = 2130837522;
}
