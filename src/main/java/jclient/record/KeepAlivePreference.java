package jclient.record;

/**
 * Whether a view shows the live data only (AS_IS) or may show data kept alive in the cache.
 */
public enum KeepAlivePreference {
    AS_IS,
    CACHE_IS_OK;

    public static KeepAlivePreference resolve(KeepAliveProvider provider) {
        return provider.keepAliveAllowed() ? CACHE_IS_OK : AS_IS;
    }
}
