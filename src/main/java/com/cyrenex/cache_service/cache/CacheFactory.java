package com.cyrenex.cache_service.cache;

/**
 * Factory to produce Cache instances.
 */
public final class CacheFactory {

    /**
     * Package-private and throwing, so even classes in this package cannot create an instance.
     */
    CacheFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    /**
     * Creates an empty Cache instance.
     *
     * @return new Cache instance
     */
    public static <K, V> Cache<K, V> createCache() {
        return new CacheImpl<>();
    }
}
