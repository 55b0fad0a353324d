// WMRouter stand-in (not served): another minified name of com.sankuai.waimai.router.Router
// (HomeActivity).
package e.o.a.a;

import com.sankuai.waimai.router.Router;

public class a_2 {
    /** getService(interfaceClass, key) */
    public static <I, T extends I> T a(Class<I> interfaceClass, String key) {
        return Router.getService(interfaceClass, key);
    }
}
