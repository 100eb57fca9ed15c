package jbook;

import jclient.Instrument;

/**
 * The user's depth-book settings: whether the deep book is used and the price filter.
 */
public class DepthSettings {
    private volatile boolean deepBook;
    private volatile boolean priceFilterEnabled;
    private volatile boolean priceFilterActive;

    /**
     * True when the deep book is on and the instrument is set.
     */
    public boolean usesDeepBook(Instrument instrument) {
        return deepBook && !Instrument.isNull(instrument);
    }

    public void setDeepBook(boolean deepBook) {
        this.deepBook = deepBook;
    }

    public boolean isPriceFilterEnabled() {
        return priceFilterEnabled;
    }

    public void setPriceFilterEnabled(boolean enabled) {
        this.priceFilterEnabled = enabled;
    }

    public boolean isPriceFilterActive() {
        return priceFilterActive;
    }

    public void setPriceFilterActive(boolean active) {
        this.priceFilterActive = active;
    }
}
