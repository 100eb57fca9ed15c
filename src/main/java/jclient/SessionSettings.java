package jclient;

import jbook.DepthSettings;

/**
 * The display settings of a session.
 */
public class SessionSettings {

    private static final PriceFormat PRICE_FORMAT = new PriceFormat();

    private volatile int decimals = 2;
    private final DepthSettings bookSettings = new DepthSettings();

    /** The number of decimals prices are shown with. */
    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public PriceFormat getPriceFormat() {
        return PRICE_FORMAT;
    }

    public DepthSettings getBookSettings() {
        return bookSettings;
    }
}
