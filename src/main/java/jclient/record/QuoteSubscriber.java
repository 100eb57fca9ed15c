package jclient.record;

import java.util.List;

import jmdclient.TopQuote;

/**
 * A subscriber to the quotes of a record.
 */
public interface QuoteSubscriber {

    /** The top quotes the subscriber asks for. */
    List<TopQuote> getTopQuotes();

    /** True when the subscription may be kept alive after the subscriber leaves. */
    boolean keepAliveAllowed();
}
