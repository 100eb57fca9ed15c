/*
 * Record whose overrides first check whether RecordConfig.mode is 0 and whether the feed reports
 * the matching NATIVE_TOP unit as enabled. If so, the value comes from the market record held by
 * FieldCopier.copierOf(feed); if not, DefaultMarketRecord answers from the quote. Last price, last
 * time, hasLastPrice, last price text and hasLastTrade depend on NATIVE_LAST_PRICE. Display price
 * and market price text depend on NATIVE_MARKET_PRICE. Last time text depends on
 * NATIVE_LAST_TIMESTAMP, so it can come from a different record than getLastTime.
 */
package jclient.record;

import java.util.TimeZone;

import jccp.MarketDataType;

/**
 * Market record that takes selected fields from the native top record when
 * the matching native unit is enabled.
 *
 */
class NativeMarketRecord extends DefaultMarketRecord {

    /**
     * The same object is passed to super as the session, so it also backs isSessionActive and the
     * fallback market price text.
     */
    final FieldCopier feed;

    private MarketRecord getNativeRecord() {
        // Looked up again on each call, so a record change in the copier is seen at once.
        return FieldCopier.copierOf(feed).getMarketRecord();
    }

    private boolean hasNativeUnit(MarketDataUnit u) {
        // Checked per call, so enabling or disabling a unit takes effect on the next read.
        return feed.isEnabled(MarketDataType.NATIVE_TOP, u);
    }

    public NativeMarketRecord(FieldCopier feed, QuoteRecord quote) {
        super(feed, quote);
        this.feed = feed;
    }

    @Override
    public double getLastPrice() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_PRICE)) {
            return getNativeRecord().getLastPrice();
        }

        return super.getLastPrice();
    }

    @Override
    public long getLastTime() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_PRICE)) {
            // Keyed on the last price unit, not the timestamp unit.
            return getNativeRecord().getLastTime();
        }

        return super.getLastTime();
    }

    @Override
    public double getDisplayPrice() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_MARKET_PRICE)) {
            // When the native unit is off, super computes from this object, so the overridden last
            // price still applies.
            return getNativeRecord().getDisplayPrice();
        }

        return super.getDisplayPrice();
    }

    @Override
    public boolean hasLastPrice() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_PRICE)) {
            return getNativeRecord().hasLastPrice();
        }

        return super.hasLastPrice();
    }

    @Override
    public String getLastPriceText() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_PRICE)) {
            return getNativeRecord().getLastPriceText();
        }

        return super.getLastPriceText();
    }

    @Override
    public String getMarketPriceText() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_MARKET_PRICE)) {
            return getNativeRecord().getMarketPriceText();
        }

        return super.getMarketPriceText();
    }

    @Override
    public boolean hasLastTrade() {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_PRICE)) {
            return getNativeRecord().hasLastTrade();
        }

        return super.hasLastTrade();
    }

    @Override
    public String getLastTimeText(TimeZone tz) {
        if (RecordConfig.mode == 0 && hasNativeUnit(MarketDataUnit.NATIVE_LAST_TIMESTAMP)) {
            return getNativeRecord().getLastTimeText(tz);
        }

        // On fallback, the parent's mode-0 rule holds: a non-positive time gives null.
        return super.getLastTimeText(tz);
    }
}
