package jclient;

/**
 * Fields of a quote record a subscriber asks for.
 */
public enum QuoteField {
    BID_PRICE,
    BID_SIZE,
    ASK_PRICE,
    ASK_SIZE,
    REFERENCE_PRICE
}
