package lib.router.core.api;

/**
 * Finds the implementation registered for an interface under a key; the same registry as
 * {@link servicelocator.core.impl.api.ServiceLocator}.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static Object getService(Class<?> type, String key) {
        return servicelocator.core.impl.api.ServiceLocator.getService(type, key);
    }
}
