/*
 * Holds an instrument's depth view fixed to one size display type, which is MARKET when the
 * three-argument constructor is used. That type is both what getSizeDisplayType returns and the
 * layout that MarketView's toString prints.
 */
package feature.market;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.SizeDisplayType;

/**
 * The depth of an instrument for one top view and keep-alive preference, in one size display type.
 */
public class MarketDepthView extends MarketView implements DepthView {

    /**
     * Final, so unlike MarketBook's display type it cannot be switched after construction.
     */
    private final SizeDisplayType sizeDisplayType;

    public MarketDepthView(Instrument instrument, TopView topView, KeepAlivePreference keepAlivePreference) {
        this(instrument, topView, keepAlivePreference, SizeDisplayType.MARKET);
    }

    public MarketDepthView(Instrument instrument, TopView topView, KeepAlivePreference keepAlivePreference,
                           SizeDisplayType sizeDisplayType) {
        super(instrument, topView, keepAlivePreference);
        this.sizeDisplayType = sizeDisplayType;
    }

    @Override
    public SizeDisplayType getSizeDisplayType() {
        return sizeDisplayType;
    }

    @Override
    Object getLayout() {
        // Never marked destroyed, so the layout text is always the size display type alone.
        return sizeDisplayType;
    }
}
