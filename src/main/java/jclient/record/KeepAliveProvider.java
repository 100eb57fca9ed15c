package jclient.record;

/**
 * Tells whether the data it asks for may be kept alive from the cache.
 */
public interface KeepAliveProvider {

    boolean keepAliveAllowed();
}
