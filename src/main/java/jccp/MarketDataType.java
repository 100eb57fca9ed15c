package jccp;

/**
 * Kinds of market data an instrument can be subscribed to.
 */
public enum MarketDataType {
    DEEP
}
