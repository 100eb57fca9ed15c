/*
 * Holds an instrument's book view together with its display type, which is MARKET when the
 * three-argument constructor is used, and a destroyed flag. The layout part of MarketView's
 * toString is the display type, with " destroyed" added once destroy has run.
 */
package feature.market;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.DisplayType;

/**
 * The book of an instrument for one top view and keep-alive preference, in one display type.
 */
public class MarketBook extends MarketView implements Book {

    /**
     * Protected and not final so that a subclass such as EfpBook can switch the layout in place.
     */
    protected DisplayType displayType;
    /**
     * Volatile so that a destroy run on one thread is seen by getLayout and isDestroyed on others;
     * nothing ever clears it.
     */
    private volatile boolean destroyed;

    public MarketBook(Instrument instrument, TopView topView, KeepAlivePreference keepAlivePreference) {
        this(instrument, topView, keepAlivePreference, DisplayType.MARKET);
    }

    public MarketBook(Instrument instrument, TopView topView, KeepAlivePreference keepAlivePreference,
                      DisplayType displayType) {
        super(instrument, topView, keepAlivePreference);
        this.displayType = displayType;
    }

    @Override
    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    Object getLayout() {
        // Returns a String only when destroyed, and otherwise the DisplayType itself.
        return destroyed ? displayType + " destroyed" : displayType;
    }
}
