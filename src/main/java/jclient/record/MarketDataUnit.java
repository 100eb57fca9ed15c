package jclient.record;

/**
 * A unit of market data a feed can supply on its own.
 */
public enum MarketDataUnit {
    /** Last price, last time, last trade and last price text. */
    NATIVE_LAST_PRICE,
    /** Display price and market price text. */
    NATIVE_MARKET_PRICE,
    /** Last time text. */
    NATIVE_LAST_TIMESTAMP
}
