package jccp;

/**
 * The kinds of market data a subscription or data feed carries.
 */
public enum MarketDataType {
    NATIVE_TOP,
    DELAYED_TOP,
    DEEP
}
