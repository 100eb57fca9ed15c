package jmdclient;

/**
 * A top quote a subscriber asks for.
 */
public enum TopQuote {
    BID_ASK, LAST
}
