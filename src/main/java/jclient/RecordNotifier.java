package jclient;

import jclient.record.FieldSet;
import jclient.record.QuoteSubscriber;

import jutils.Utils;

/**
 * The notifier of a record on a session (the part the depth table uses): the quote record of an
 * instrument, holding its market price, top bid and ask, and telling its subscribers when the
 * feed updates it.
 */
public class RecordNotifier extends SubscribedRecord<QuoteSubscriber> {

    private final Session session;
    private volatile double price = Double.MAX_VALUE;
    private volatile double bidPrice = Double.MAX_VALUE;
    private volatile int bidSize;
    private volatile double askPrice = Double.MAX_VALUE;
    private volatile int askSize;
    private volatile FieldSet<QuoteField> fields;

    public RecordNotifier(Session session) {
        this.session = session;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** The market price, the reference of the depth book's price filter. */
    public double getReferencePrice() {
        return price;
    }

    public boolean hasReferencePrice() {
        return Utils.isValid(price);
    }

    public boolean hasBid() {
        return Utils.isValid(bidPrice);
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public int getBidSize() {
        return bidSize;
    }

    public boolean hasAsk() {
        return Utils.isValid(askPrice);
    }

    public double getAskPrice() {
        return askPrice;
    }

    public int getAskSize() {
        return askSize;
    }

    public void setFields(FieldSet<QuoteField> fields) {
        this.fields = fields;
    }

    /**
     * The feed's top-quote update: Double.MAX_VALUE for a side without a price. The subscribers
     * are told.
     */
    public void updateQuote(double bidPrice, int bidSize, double askPrice, int askSize) {
        this.bidPrice = bidPrice;
        this.bidSize = bidSize;
        this.askPrice = askPrice;
        this.askSize = askSize;
        for (QuoteSubscriber subscriber : subscribers()) {
            subscriber.quoteChanged();
        }
    }
}
