package jclient;

import jclient.record.QuoteSubscriber;

/**
 * A subscriber that shows an instrument's book; told to drop it when the book is replaced.
 */
public interface BookViewSubscriber extends QuoteSubscriber {

    void resetBook();
}
