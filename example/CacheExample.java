import com.cyrenex.cache_service.cache.Cache;
import com.cyrenex.cache_service.cache.CacheFactory;
import com.cyrenex.cache_service.entity.Entity;
import com.cyrenex.cache_service.entity.EntityException;
import com.cyrenex.cache_service.entity.EntityFactory;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Short example of the library's public calls. From the project root:
 * {@code mvn -B -q compile && java -cp target/classes example/CacheExample.java}.
 */
public final class CacheExample {

    /**
     * Not instantiated: the example is its main method.
     */
    private CacheExample() {
    }

    /**
     * Adds, reads and removes entities, lets one expire, and has one refused.
     *
     * @param args unused
     * @throws EntityException if a valid entity is refused
     * @throws InterruptedException if the wait for expiry is interrupted
     */
    public static void main(final String[] args) throws EntityException, InterruptedException {
        final Cache<String, String> cache = CacheFactory.createCache();

        // two long-lived entities and one with a TTL of 100 ms, all under one key
        final Entity<String> apple = EntityFactory.createEntity("apple", 60_000L);
        final Entity<String> pear = EntityFactory.createEntity("pear", 60_000L);
        final Entity<String> plum = EntityFactory.createEntity("plum", 100L);
        cache.addEntity("fruit", apple);
        cache.addEntity("fruit", pear);
        cache.addEntity("fruit", plum);
        print(cache, "after adding apple, pear and plum");

        // remove one entity
        cache.removeEntity("fruit", pear);
        print(cache, "after removing pear");

        // wait well past plum's TTL
        Thread.sleep(300);
        print(cache, "after plum's TTL has elapsed");

        // a null object is refused
        try {
            EntityFactory.createEntity(null, 1_000L);
        } catch (final EntityException e) {
            System.out.println("createEntity(null, 1000) refused: " + e.getMessage());
        }
    }

    /**
     * Prints the objects that the cache returns for the key "fruit".
     *
     * @param cache the cache to read
     * @param when what has just been done
     */
    private static void print(final Cache<String, String> cache, final String when) {
        final List<Entity<String>> entities = cache.getEntities("fruit");
        final List<String> objects = entities.stream().map(Entity::getObject).collect(Collectors.toList());
        System.out.println("getEntities(\"fruit\") " + when + ": " + objects);
    }
}
