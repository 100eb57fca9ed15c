package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jccp.MarketDataType;

/**
 * The market-data subscriptions of an instrument, one per type; top data of a type is switched on
 * and off as its subscription.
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

    public void setTopData(MarketDataType type, boolean on) {
        if (on) {
            subscriptions.putIfAbsent(type, new MarketDataSubscription(type, 0));
        } else {
            subscriptions.remove(type);
        }
    }
}
