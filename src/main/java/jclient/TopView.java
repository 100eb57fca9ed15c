package jclient;

/**
 * The view of the top of the book a window asks for.
 */
public enum TopView {
    REGULAR,
    /** A request-for-quote window; it shows the regular views. */
    GENERIC_RFQ,
    FROZEN,
    /** No market data at all. */
    NONE,
    /** A one-off snapshot; the quote views hold nothing for it. */
    SNAPSHOT
}
