// WMRouter stand-in (not served): the minified name of com.sankuai.waimai.router.Router used by
// some files.
package e.p.a.a;

import android.content.Context;

import com.sankuai.waimai.router.Router;

public class a_2 {
    /** getService(interfaceClass, key) */
    public static <I, T extends I> T c(Class<I> interfaceClass, String key) {
        return Router.getService(interfaceClass, key);
    }

    /** startUri(context, uri) */
    public static void e(Context context, String uri) {
        Router.startUri(context, uri);
    }
}
