package com.cyrenex.cache_service.cache;

import com.cyrenex.cache_service.entity.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Interface for object caching.
 */
public interface Cache<K, V> extends Serializable {

    /**
     * Retrieves the list of entities mapped to supplied key.
     * Return null if there is none.
     *
     * @param key
     * @return List of entities mapped to supplied key; null if there is none
     */
    List<Entity<V>> getEntities(final K key);


    /**
     * Adds the given entity with the given key.
     *
     * @param key
     * @param entity
     */
    void addEntity(final K key, final Entity<V> entity);


    /**
     * Removes the given entity with the given key.
     *
     * @param key
     * @param entity
     */
    void removeEntity(final K key, final Entity<V> entity);

}
