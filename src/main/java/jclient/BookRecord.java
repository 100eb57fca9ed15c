package jclient;

import jbook.BookSide;

/**
 * The depth book of an instrument: its bid and ask sides.
 */
public class BookRecord {
    private final BookSide bids = new BookSide();
    private final BookSide asks = new BookSide();

    public BookSide getBids() {
        return bids;
    }

    public BookSide getAsks() {
        return asks;
    }
}
