// Stand-in for xUtils 2 (not served): a minified name of com.lidroid.xutils.ViewUtils.
package e.k.a;

import android.app.Activity;

import com.lidroid.xutils.ViewUtils;

public class c_2 {
    /** inject(activity) */
    public static void a(Activity activity) {
        ViewUtils.inject(activity);
    }
}
