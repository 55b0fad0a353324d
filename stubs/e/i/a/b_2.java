// Stand-in for StatusBarUtil (not served): the minified name of com.jaeger.library.StatusBarUtil
// (d: setColor, f: setLightMode, e: setDarkMode).
package e.i.a;

import android.app.Activity;

import com.jaeger.library.StatusBarUtil;

public class b_2 {
    public static void d(Activity activity, int color, int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    public static void f(Activity activity) {
        StatusBarUtil.setLightMode(activity);
    }

    public static void e(Activity activity) {
        StatusBarUtil.setDarkMode(activity);
    }
}
