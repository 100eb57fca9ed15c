package jclient;

import jbook.DepthSettings;

import jsetting.DisplayType;
import jsetting.SizeDisplayType;

/**
 * The display settings of a session: price decimals, and the book and size layouts of combos and
 * spreads.
 */
public class SessionSettings {

    private static final PriceFormat PRICE_FORMAT = new PriceFormat();

    private final int decimals = 2;
    private final DepthSettings bookSettings = new DepthSettings();

    /** The number of decimals prices are shown with. */
    public int getDecimals() {
        return decimals;
    }

    public PriceFormat getPriceFormat() {
        return PRICE_FORMAT;
    }

    public DisplayType getComboDisplayType() {
        return DisplayType.COMBO;
    }

    public DisplayType getSpreadDisplayType() {
        return DisplayType.EFP_PRICE;
    }

    public SizeDisplayType getSizeDisplayType() {
        return SizeDisplayType.MARKET;
    }

    public SizeDisplayType getComboSizeDisplayType() {
        return SizeDisplayType.COMBO;
    }

    public SizeDisplayType getSpreadSizeDisplayType() {
        return SizeDisplayType.HAWKES;
    }

    public DepthSettings getBookSettings() {
        return bookSettings;
    }
}
