package jclient;

/**
 * Whether a session keeps market data alive in its cache for the views that accept it.
 */
public class CachePolicy {

    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
