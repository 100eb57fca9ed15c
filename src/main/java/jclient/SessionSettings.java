package jclient;

/**
 * The display settings of a session.
 */
public class SessionSettings {

    private static final PriceFormat PRICE_FORMAT = new PriceFormat();

    private final int decimals = 2;

    /** The number of decimals prices are shown with. */
    public int getDecimals() {
        return decimals;
    }

    public PriceFormat getPriceFormat() {
        return PRICE_FORMAT;
    }
}
