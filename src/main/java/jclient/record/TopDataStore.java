package jclient.record;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jmdclient.TopQuote;

/**
 * The top data of a channel: the last value published per key, quote, field and source, and the
 * cache of rejected top data.
 */
public class TopDataStore {

    private final Map<List<Object>, Double> values = new ConcurrentHashMap<List<Object>, Double>();
    private final TopDataCache cache = new TopDataCache();

    public TopDataCache getCache() {
        return cache;
    }

    void put(String key, TopQuote quote, String field, String source, double value) {
        values.put(Arrays.<Object>asList(key, quote, field, source), value);
    }

    /** The value last published, or null. */
    public Double get(String key, TopQuote quote, String field, String source) {
        return values.get(Arrays.<Object>asList(key, quote, field, source));
    }
}
