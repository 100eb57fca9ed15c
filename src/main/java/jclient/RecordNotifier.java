package jclient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jclient.record.RecordChangeEnum;
import jclient.record.RecordChangeTracker;
import jutils.Utils;

/**
 * The notifier of a record on a session: it holds the record's market price and marks the
 * record's changes for its observers, who read and clear them through {@link #getChanges()}.
 */
public class RecordNotifier {

    private final Session session;
    private final RecordChangeTracker changes = new RecordChangeTracker();
    private volatile double price = Double.MAX_VALUE;

    public RecordNotifier(Session session) {
        this.session = session;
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
}
