package servicelocator.core.impl.api;

import com.sankuai.waimai.router.Router;

/**
 * Finds the implementation registered for an interface under a key ("helper", "router", ...):
 * the services that carry @RouterService, as the router finds them. Unknown ones give null.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static Object getService(Class<?> type, String key) {
        return Router.getService(type, key);
    }
}
