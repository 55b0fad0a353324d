package support.collection;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory storage that pages share for the life of the process; the page bridges read and
 * write it from their own threads.
 */
public class StorageMap<K, V> extends ConcurrentHashMap<K, V> {
}
