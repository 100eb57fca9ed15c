package jmdclient;

/**
 * The top quotes a subscriber takes: bid and ask, and the last trade.
 */
public enum TopQuote {
    BID_ASK,
    LAST
}
