package jclient.record;

import java.util.List;

import jclient.RecordNotifier;

import jmdclient.TopQuote;

/**
 * A subscriber to the quotes of a record; its keep-alive answer gives the views it is shown.
 */
public interface QuoteSubscriber extends KeepAliveProvider {

    /** The top quotes the subscriber asks for. */
    List<TopQuote> getTopQuotes();

    /** Binds the subscriber to the quote record it reads; a subscriber that reads none ignores it. */
    default void attach(RecordNotifier record) {
    }

    /** The attached record changed. */
    default void quoteChanged() {
    }
}
