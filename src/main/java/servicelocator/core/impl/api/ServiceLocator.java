package servicelocator.core.impl.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation registered for an interface under a key ("helper", "router", ...).
 * An implementation is registered once, at start; looking up an unregistered one gives null.
 */
public final class ServiceLocator {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    private static String name(Class<?> type, String key) {
        return type.getName() + "#" + (key == null ? "" : key);
    }

    public static <T> void register(Class<T> type, String key, T implementation) {
        SERVICES.put(name(type, key), implementation);
    }

    public static Object getService(Class<?> type, String key) {
        return SERVICES.get(name(type, key));
    }
}
