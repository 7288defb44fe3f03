package com.cyrenex.cache_service.entity;

/**
 * Factory to produce Entity instances.
 */
public final class EntityFactory
{
    /**
     * Package-private and throwing, so this holder of static methods is never instantiated.
     */
    EntityFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    /**
     * Creates  an Entity with the supplied parameters.
     *
     * @param object entity object
     * @param timeToLive how long to keep the entity in cache
     * @return new Entity instance
     *
     * @throws EntityException
     */
    public static <T> Entity<T> createEntity(final T object, final Long timeToLive) throws EntityException {

        // Throws EntityException for a null object, a null TTL, or a TTL outside MIN_TTL..MAX_TTL.
        return new EntityImpl<>(object, timeToLive);
    }

}
