// WMRouter stand-in (not served): the name MainActivity gives Router's service lookup in the
// minified package.
package e.p.a.a;

import com.sankuai.waimai.router.Router;

public class ServiceLocator {
    public static <I, T extends I> T getService(Class<I> interfaceClass, String key) {
        return Router.getService(interfaceClass, key);
    }
}
