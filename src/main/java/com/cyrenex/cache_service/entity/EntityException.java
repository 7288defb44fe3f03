/*
 * Checked exception raised when an entity's object or time-to-live fails constructor validation.
 */
package com.cyrenex.cache_service.entity;

/**
 * Exception for Entity constructor issues.
 */
public final class EntityException extends Exception {

    private static final long serialVersionUID = -728283373375731583L;


    /**
     * The message names the missing value or the violated time-to-live bound.
     */
    public EntityException(final String message) {
        super(message);
    }
}
