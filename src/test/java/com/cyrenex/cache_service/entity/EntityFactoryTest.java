package com.cyrenex.cache_service.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Tests of {@link EntityFactory#createEntity(Object, Long)}.
 */
class EntityFactoryTest {

    /**
     * The entity keeps the object and the TTL, and is stamped with its creation time.
     */
    @Test
    void createEntityKeepsObjectAndTtlAndStampsCreationTime() throws EntityException {
        final long before = System.currentTimeMillis();
        final Entity<String> entity = EntityFactory.createEntity("value", 500L);
        final long after = System.currentTimeMillis();

        assertEquals("value", entity.getObject());
        assertEquals(500L, entity.getTimeToLive());
        final long stamp = entity.getTimeStamp().getTime();
        assertTrue(before <= stamp && stamp <= after);
    }

    /**
     * A null object, a null TTL and a TTL outside MIN_TTL..MAX_TTL are refused; the bounds are accepted.
     */
    @Test
    void createEntityRefusesInvalidArgumentsAndAcceptsBounds() throws EntityException {
        assertRefused(null, 1L, "object must be provided");
        assertRefused("value", null, "timeToLive must be provided");
        assertRefused("value", Entity.MIN_TTL - 1, "timeToLive must be at least " + Entity.MIN_TTL);
        assertRefused("value", Entity.MAX_TTL + 1, "timeToLive must be at most " + Entity.MAX_TTL);

        assertEquals(Entity.MIN_TTL, EntityFactory.createEntity("value", Entity.MIN_TTL).getTimeToLive());
        assertEquals(Entity.MAX_TTL, EntityFactory.createEntity("value", Entity.MAX_TTL).getTimeToLive());
    }

    /**
     * Asserts that createEntity refuses the arguments with the given message.
     *
     * @param object entity object
     * @param timeToLive entity TTL
     * @param message expected exception message
     */
    private static void assertRefused(final Object object, final Long timeToLive, final String message) {
        final EntityException e = assertThrows(EntityException.class,
                () -> EntityFactory.createEntity(object, timeToLive));
        assertEquals(message, e.getMessage());
    }
}
