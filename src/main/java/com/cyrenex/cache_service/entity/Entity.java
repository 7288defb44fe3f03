package com.cyrenex.cache_service.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Representation of cached elements. Carries a payload object (T), a timestamp and a time to live.
 * The timestamp is initialized to the time of creation. Objects are immutable after creation.
 *
 * @param <T> - object type
 */
public interface Entity<T> extends Serializable {

    /**
     * Min allowed TTL.
     */
    static final Long MIN_TTL = 0L;

    /**
     * Max allowed TTL.
     */
    static final Long MAX_TTL = Long.MAX_VALUE - 1;

    /**
     * Retrieves the contained object.
     *
     * @return T - contained object
     */
    T getObject();

    /**
     * Retrieves the creation timestamp.
     *
     * @return Date - creation timestamp
     */
    Date getTimeStamp();

    /**
     * Retrieves the TTL period.
     *
     * @return Long - TTL period
     */
    Long getTimeToLive();
}
