package com.cyrenex.cache_service.cache;

import com.cyrenex.cache_service.entity.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation for object caching.
 */
final class CacheImpl<K, V> implements Cache<K, V> {

    private static final long serialVersionUID = 8363605847331221757L;

    // cache storage: each key maps to the list of entities stored under it
    private final Map<K, List<Entity<V>>> map;

    /**
     * CacheImpl constructor. Initializes the internal Map, the cache storage.
     */
    CacheImpl() {
        map = new HashMap<>();
    }


    /**
     * See {@link Cache#getEntities(Object)}.
     */
    @Override
    public synchronized List<Entity<V>> getEntities(final K key) {
        // Expired entries are purged first, so they are never returned. The returned list is the
        // stored one, not a copy, and is null once a key has nothing left.
        cleanCache();

        return map.get(key);
    }


    /**
     * See {@link Cache#addEntity(Object, Entity)}.
     */
    @Override
    public synchronized void addEntity(final K key, final Entity<V> entity) {
        cleanCache();

        // retrieve entities already stored under the key
        List<Entity<V>> entityList = map.get(key);

        // if there are none, create a new list
        if (entityList == null) {
            // A new list is made only for an unseen key. The same entity may be added twice and is
            // then held twice.
            entityList = new ArrayList<>();
        }

        // add entity to the list
        entityList.add(entity);

        // store the list in the map
        map.put(key, entityList);
    }


    /**
     * See {@link Cache#removeEntity(Object, Entity)}.
     */
    @Override
    public synchronized void removeEntity(final K key, final Entity<V> entity) {
        cleanCache();
        remove(key, entity);
    }


    /**
     * Iterates Map to find Entities whose TTL period has elapsed and removes them from the Map.
     */
    void cleanCache() {
        // Not synchronized itself, so callers must hold the cache's lock. Expired entries are
        // gathered first and removed afterwards because remove() changes the map and its lists,
        // which would break the iteration below.
        Map<K, List<Entity<V>>> removalMap = new HashMap<>();

        // check each entity in cache to see if it has expired
        Iterator<Map.Entry<K, List<Entity<V>>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry<K, List<Entity<V>>> entry = iterator.next();

            // An entity expires once elapsed ms strictly exceed its TTL. With a TTL of 1000 it
            // stays at 1000 ms and goes at 1001.
            for (Entity<V> e : entry.getValue()) {

                // if entity expired, add to removal list
                if (System.currentTimeMillis() - e.getTimeStamp().getTime() > e.getTimeToLive()) {
                    List<Entity<V>> currentList = removalMap.get(entry.getKey());

                    if (currentList == null) {
                        currentList = new ArrayList<>();
                    }

                    currentList.add(e);

                    removalMap.put(entry.getKey(), currentList);
                }
            }
        }

        // remove expired entities from cache
        iterator = removalMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<K, List<Entity<V>>> entry = iterator.next();

            for (Entity<V> e : entry.getValue()) {
                // remove() drops every equal occurrence, so a later call for a duplicate finds
                // nothing and does nothing.
                remove(entry.getKey(), e);
            }
        }
    }


    /**
     * Removes the given entity with their key.
     */
    void remove(final K key, final Entity<V> entity) {
        // retrieve entity list from map
        final List<Entity<V>> entityList = map.get(key);

        // nothing stored under this key
        if (entityList == null) {
            return;
        }

        // remove all occurrences of the entity
        while (entityList.contains(entity)) {
            // List.remove drops only the first equal element, so the loop repeats until none are
            // left.
            entityList.remove(entity);
        }

        // if none are left, remove the key from map completely
        if (entityList.isEmpty()) {
            // Dropping empty lists keeps getEntities returning null, not an empty list.
            map.remove(key);
        } else {
            map.put(key, entityList);
        }
    }
}
