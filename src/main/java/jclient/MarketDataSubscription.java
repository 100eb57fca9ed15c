package jclient;

import jccp.MarketDataType;

/**
 * One market-data subscription of an instrument: its type and, for depth, the rows asked for.
 */
public class MarketDataSubscription {
    private final MarketDataType type;
    private final int rowCount;

    public MarketDataSubscription(MarketDataType type, int rowCount) {
        this.type = type;
        this.rowCount = rowCount;
    }

    public MarketDataType getType() {
        return type;
    }

    public int getRowCount() {
        return rowCount;
    }
}
