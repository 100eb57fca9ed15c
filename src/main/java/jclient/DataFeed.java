package jclient;

import java.util.EnumSet;
import java.util.Set;

import jccp.MarketDataType;

/**
 * The kinds of top data switched on for an instrument.
 */
public class DataFeed {

    private final Set<MarketDataType> topData = EnumSet.noneOf(MarketDataType.class);

    public synchronized void setTopData(MarketDataType type, boolean on) {
        if (on) {
            topData.add(type);
        } else {
            topData.remove(type);
        }
    }

    public synchronized boolean hasTopData(MarketDataType type) {
        return topData.contains(type);
    }
}
