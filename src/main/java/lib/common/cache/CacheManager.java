package lib.common.cache;

/**
 * The application's cache, one per process.
 */
public final class CacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }
}
