package jclient.record;

/**
 * A market data channel: its store of top data.
 */
public class DataChannel {

    private final TopDataStore store = new TopDataStore();

    public TopDataStore getStore() {
        return store;
    }
}
