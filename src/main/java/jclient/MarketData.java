package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jccp.MarketDataType;

/**
 * The market-data subscriptions of an instrument, one per type.
 */
public class MarketData {

    private final Map<MarketDataType, MarketDataSubscription> subscriptions = new ConcurrentHashMap<>();

    public void add(MarketDataSubscription subscription) {
        subscriptions.put(subscription.getType(), subscription);
    }

    /** Null when the instrument has none of the type. */
    public MarketDataSubscription getSubscription(MarketDataType type) {
        return subscriptions.get(type);
    }
}
