package com.cyrenex.cache_service.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrenex.cache_service.entity.Entity;
import com.cyrenex.cache_service.entity.EntityException;
import com.cyrenex.cache_service.entity.EntityFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Tests of the {@link Cache} that {@link CacheFactory#createCache()} returns.
 */
class CacheTest {

    /** TTL long enough that no entity expires during a test. */
    private static final long LONG_TTL = 60_000L;

    /** A new cache for each test, made as a caller makes it. */
    private final Cache<String, String> cache = CacheFactory.createCache();

    /**
     * A new cache has nothing; added entities stay in order under their own key, a repeated one twice.
     */
    @Test
    void addEntityKeepsEntitiesInOrderAndKeysApart() throws EntityException {
        assertNull(cache.getEntities("a"));

        final Entity<String> one = entity("one", LONG_TTL);
        final Entity<String> two = entity("two", LONG_TTL);
        cache.addEntity("a", one);
        cache.addEntity("a", two);
        cache.addEntity("a", one);
        cache.addEntity("b", two);

        assertEquals(List.of("one", "two", "one"), objects(cache, "a"));
        assertEquals(List.of("two"), objects(cache, "b"));
    }

    /**
     * removeEntity drops every occurrence and keeps the rest; the last one gone leaves null.
     */
    @Test
    void removeEntityDropsEveryOccurrence() throws EntityException {
        final Entity<String> one = entity("one", LONG_TTL);
        final Entity<String> two = entity("two", LONG_TTL);
        cache.addEntity("a", one);
        cache.addEntity("a", two);
        cache.addEntity("a", one);

        // an unknown key or an entity not held changes nothing
        cache.removeEntity("unknown", one);
        cache.removeEntity("a", entity("one", LONG_TTL));
        assertEquals(List.of("one", "two", "one"), objects(cache, "a"));

        cache.removeEntity("a", one);
        assertEquals(List.of("two"), objects(cache, "a"));

        cache.removeEntity("a", two);
        assertNull(cache.getEntities("a"));
    }

    /**
     * Expired entities are no longer returned, others under the key stay, and an emptied key gives null.
     */
    @Test
    void expiredEntitiesArePurged() throws EntityException, InterruptedException {
        cache.addEntity("a", entity("short", 20L));
        cache.addEntity("a", entity("long", LONG_TTL));
        cache.addEntity("b", entity("short", 20L));

        Thread.sleep(200);

        assertEquals(List.of("long"), objects(cache, "a"));
        assertNull(cache.getEntities("b"));
    }

    /**
     * A cache written with ObjectOutputStream and read back still returns its entities.
     */
    @Test
    @SuppressWarnings("unchecked")
    void cacheSurvivesSerialization() throws Exception {
        cache.addEntity("a", entity("one", LONG_TTL));
        cache.addEntity("a", entity("two", LONG_TTL));

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cache);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            final Cache<String, String> copy = (Cache<String, String>) in.readObject();
            assertEquals(List.of("one", "two"), objects(copy, "a"));
        }
    }

    /**
     * addEntity from several threads at once loses no entity.
     */
    @Test
    void concurrentAddsLoseNothing() throws Exception {
        final int threads = 4;
        final int adds = 2_000;
        final CountDownLatch start = new CountDownLatch(1);
        final List<Thread> workers = new ArrayList<>();

        // each thread adds its entities under one shared key once all are started
        for (int t = 0; t < threads; t++) {
            final Entity<String> e = entity("t" + t, LONG_TTL);
            final Thread worker = new Thread(() -> {
                try {
                    start.await();
                } catch (final InterruptedException ex) {
                    return;
                }
                for (int i = 0; i < adds; i++) {
                    cache.addEntity("shared", e);
                }
            });
            worker.start();
            workers.add(worker);
        }
        start.countDown();
        for (final Thread worker : workers) {
            worker.join();
        }

        assertEquals(threads * adds, cache.getEntities("shared").size());
    }

    /**
     * Creates an entity through the factory.
     *
     * @param object entity object
     * @param timeToLive entity TTL in ms
     * @return the new entity
     * @throws EntityException if the arguments are refused
     */
    private static Entity<String> entity(final String object, final long timeToLive) throws EntityException {
        return EntityFactory.createEntity(object, timeToLive);
    }

    /**
     * Returns the objects of the entities a cache holds under the key.
     *
     * @param cache the cache to read
     * @param key the key to read
     * @return the objects, in order
     */
    private static List<String> objects(final Cache<String, String> cache, final String key) {
        return cache.getEntities(key).stream().map(Entity::getObject).collect(Collectors.toList());
    }
}
