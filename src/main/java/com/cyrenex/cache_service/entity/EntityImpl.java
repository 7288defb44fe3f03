package com.cyrenex.cache_service.entity;

import java.util.Date;

/**
 * Entity implementation.
 */
final class EntityImpl<T> implements Entity<T> {

    private static final long serialVersionUID = -5465289859131162503L;


    private final T      object;
    private final Date   timeStamp;
    private final Long   timeToLive;


    /**
     * EntityImpl constructor.
     *
     * @param  object Entity object.
     * @param  timeToLive Time (in ms) to keep object in cache
     *
     * @throws EntityException
     */
    EntityImpl(final T object, final Long timeToLive) throws EntityException {

        if (object == null) {
            throw new EntityException("object must be provided");
        }

        if (timeToLive == null) {
            throw new EntityException("timeToLive must be provided");
        }

        // A TTL of 0 is accepted. Such an entity expires at the first clean that sees 1 ms
        // elapsed.
        if (timeToLive < MIN_TTL) {
            throw new EntityException("timeToLive must be at least " + MIN_TTL);
        }

        // MAX_TTL is Long.MAX_VALUE - 1, so only Long.MAX_VALUE itself fails here.
        if (timeToLive > MAX_TTL) {
            throw new EntityException("timeToLive must be at most " + MAX_TTL);
        }

        this.object     = object;
        this.timeToLive = timeToLive;
        // The TTL counts from construction, not from when the entity is added to a cache.
        this.timeStamp  = new Date();
    }


    /**
     * See {@link Entity#getObject()}.
     */
    @Override
    public T getObject() {
        return object;
    }


    /**
     * See {@link Entity#getTimeStamp()}.
     */
    @Override
    public Date getTimeStamp() {
        return timeStamp;
    }


    /**
     * See {@link Entity#getTimeToLive()}.
     */
    @Override
    public Long getTimeToLive() {
        return timeToLive;
    }

}
