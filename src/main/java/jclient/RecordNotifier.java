package jclient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.record.FieldSet;
import jclient.record.QuoteSubscriber;
import jclient.record.RecordChangeEnum;
import jclient.record.RecordChangeTracker;
import jutils.EventHub;
import jutils.Utils;

/**
 * The notifier of a record on a session: it holds the record's market price and marks the
 * record's changes, readable through {@link #getChanges()}. It also holds the last trade's size
 * and the record's sequencer; a record made with a key is found by it (the latest made under the
 * key). Its subscribers ask for the record's quotes at a priority; its observers are told, by
 * scope, through {@link #notifyObservers} when the record's views change.
 */
public class RecordNotifier extends SubscribedRecord<QuoteSubscriber> implements IRecObservable {

    private static final Map<String, RecordNotifier> RECORDS = new ConcurrentHashMap<String, RecordNotifier>();

    private final Session session;
    private final String key;
    private final Sequencer sequencer = new Sequencer(this);
    private volatile int size;
    private final RecordChangeTracker changes = new RecordChangeTracker();
    private volatile double price = Double.MAX_VALUE;
    private volatile double bidPrice = Double.MAX_VALUE;
    private volatile int bidSize;
    private volatile double askPrice = Double.MAX_VALUE;
    private volatile int askSize;
    private volatile FieldSet<QuoteField> fields;
    private final EventHub<Scope> observers = new EventHub<Scope>();

    public RecordNotifier(Session session) {
        this(session, null);
    }

    public RecordNotifier(Session session, String key) {
        this.session = session;
        this.key = key;
        if (key != null) {
            RECORDS.put(key, this);
        }
    }

    public static RecordNotifier forKey(String key) {
        return RECORDS.get(key);
    }

    public String getKey() {
        return key;
    }

    public Sequencer getSequencer() {
        return sequencer;
    }

    /**
     * @return the value as plain text, or "n/a" when it is not a valid value
     */
    public static String format(double value) {
        if (!Utils.isValid(value)) {
            return "n/a";
        }
        return new DecimalFormat("0.#########", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    public Session getSessionInfo() {
        return session;
    }

    public SessionSettings getSettings() {
        return session.getSettings();
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /** A new price; the lead of a group (or a record on its own) marks the change. */
    public void updatePrice(double price, boolean lead) {
        setPrice(price);
        if (lead) {
            fireChanged();
        }
    }

    public void updatePrice(double price) {
        updatePrice(price, true);
    }

    public void updateSize(int size, boolean lead) {
        setSize(size);
        if (lead) {
            fireChanged();
        }
    }

    /** Ready once it holds a whole last trade: a valid price and a size. */
    public boolean isReady() {
        return Utils.isValid(price) && size > 0;
    }

    public long getTimestamp() {
        return sequencer.getTime();
    }

    /** The market price, formatted with the session's settings. */
    public String getPriceText() {
        return getSettings().getPriceFormat().format(price, getSettings());
    }

    public RecordChangeTracker getChanges() {
        return changes;
    }

    /** Marks the change as pending for the whole record. */
    public void fireChange(RecordChangeEnum change) {
        changes.setChange(RecordChangeTracker.GLOBAL_KEY, change, true);
    }

    /** Marks a general change of the record. */
    public void fireChanged() {
        fireChange(RecordChangeEnum.GENERIC);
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
        for (QuoteSubscriber subscriber : getSubscribers()) {
            subscriber.quoteChanged();
        }
    }

    public EventHub<Scope> getObservers() {
        return observers;
    }

    /** Every observer is of type ALL, so each is told the scope. */
    @Override
    public void notifyObservers(Scope scope, ObserverType observerType) {
        observers.fire(scope);
    }
}
