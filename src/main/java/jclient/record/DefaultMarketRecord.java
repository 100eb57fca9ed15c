/*
 * Adapts a QuoteRecord and a RecordNotifier session to the MarketRecord interface. Rules, last
 * price, last time, last price text, hasLastPrice, hasLastTrade, hasQuotes and isDelayed are read
 * from the quote. Market price text and session activity come from the session. Display price and
 * display volume are computed by RecordValues from this record. Every other getter returns a fixed
 * value: Double.MAX_VALUE, 0, -1, null, false, or true for isTradable. Subclasses can replace
 * single getters and reach the quote through getRecord().
 */
package jclient.record;

import java.util.TimeZone;

import jclient.RecordNotifier;
import jclient.VolumeFormatType;

/**
 * Market record that provides access methods for common market data fields
 * from the given quote record.
 *
 */
public class DefaultMarketRecord implements MarketRecord {

    /**
     * Used only by getMarketPriceText and isSessionActive. The constructor does not check it, so
     * with a null session those two calls throw NullPointerException while the quote-backed
     * getters still work.
     */
    private final RecordNotifier session;
    /**
     * Source of the rules and of every last-trade field. It is read on each call, never copied.
     */
    private final QuoteRecord quote;

    @Override
    public jmarketrules.MarketRules getRules() {
        return quote.getRules();
    }

    /**
     * hasQuotes reads through this accessor rather than the field, so a subclass that overrides it
     * changes where hasQuotes gets its answer.
     */
    protected QuoteRecord getRecord() {
        return quote;
    }

    public DefaultMarketRecord(RecordNotifier session, QuoteRecord quote) {
        this.session = session;
        this.quote = quote;
    }

    @Override
    public double getHighPrice() {
        // A fixed Double.MAX_VALUE, not read from the quote. Close, open, bid, ask, bid size,
        // strike, both limits, previous close and change return the same constant.
        return Double.MAX_VALUE;
    }

    @Override
    public double getLowPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getLastPrice() {
        return quote.getLastPrice();
    }

    @Override
    public long getLastTime() {
        return quote.getLastTime();
    }

    @Override
    public double getClosePrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getOpenPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getBidPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getAskPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getBidSize() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getDisplayPrice() {
        // RecordValues receives this object rather than the quote, so any getter a subclass
        // overrides (for example NativeMarketRecord's last price) is what it sees.
        return trader.common.RecordValues.displayPrice(this);
    }

    @Override
    public int getDecimals() {
        return 0;
    }

    @Override
    public long getVolume() {
        return 0;
    }

    @Override
    public long getOpenInterest() {
        return 0;
    }

    @Override
    public int getTradeCount() {
        return 0;
    }

    @Override
    public int getBidCount() {
        return 0;
    }

    @Override
    public int getAskCount() {
        return 0;
    }

    @Override
    public boolean isTradable() {
        return true;
    }

    @Override
    public int getMultiplier() {
        // Multiplier, session id and quote type all return -1 here.
        return -1;
    }

    @Override
    public int getSessionId() {
        return -1;
    }

    @Override
    public String getExchangeName() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public double getStrikePrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getLimitHigh() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getLimitLow() {
        return Double.MAX_VALUE;
    }

    @Override
    public boolean isHalted() {
        return false;
    }

    @Override
    public boolean isSessionActive() {
        // Reads the state on every call through the session's info, so the answer follows the
        // session as it changes and nothing is cached.
        return session.getSessionInfo().getState().isActive();
    }

    @Override
    public boolean isSuspended() {
        return false;
    }

    @Override
    public boolean isPreMarket() {
        return false;
    }

    @Override
    public boolean isPostMarket() {
        return false;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean hasBid() {
        return false;
    }

    @Override
    public boolean hasAsk() {
        return false;
    }

    @Override
    public boolean hasLastPrice() {
        return quote.hasLastPrice();
    }

    @Override
    public boolean hasQuotes() {
        return getRecord().hasQuotes();
    }

    @Override
    public boolean isIndex() {
        return false;
    }

    @Override
    public boolean isOption() {
        return false;
    }

    @Override
    public double getPreviousClose() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getChange() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getDisplayVolume() {
        // Like the display price, this passes this object, so subclass overrides feed the computed
        // volume.
        return trader.common.RecordValues.displayVolume(this);
    }

    @Override
    public String getVolumeText(VolumeFormatType fmt) {
        return null;
    }

    @Override
    public String getVolumeTextAlt(VolumeFormatType vft) {
        return null;
    }

    @Override
    public String getSymbol() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getLocalSymbol() {
        return null;
    }

    @Override
    public String getSector() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getLastPriceText() {
        return quote.getLastPriceText();
    }

    @Override
    public String getOpenText() {
        return null;
    }

    @Override
    public String getHighText() {
        return null;
    }

    @Override
    public String getLowText() {
        return null;
    }

    @Override
    public String getCloseText() {
        return null;
    }

    @Override
    public String getMarketPriceText() {
        // Comes from the session, not from the quote, unlike the last price text.
        return session.getPriceText();
    }

    @Override
    public String getChangeText() {
        return null;
    }

    @Override
    public String getChangeDisplay(ChangeMode mode) {
        return null;
    }

    @Override
    public String getPercentDisplay(ChangeMode mode) {
        return null;
    }

    @Override
    public String getChangeDisplayAlt(ChangeMode mode) {
        return null;
    }

    @Override
    public RecordSource getSource() {
        return null;
    }

    @Override
    public boolean isSnapshot() {
        return false;
    }

    @Override
    public int getQuoteType() {
        return -1;
    }

    @Override
    public boolean hasLastTrade() {
        return quote.hasLastTrade();
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public boolean isClosing() {
        return false;
    }

    @Override
    public boolean isDelayed() {
        return quote.isDelayed();
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public boolean hasNews() {
        return false;
    }

    @Override
    public boolean hasOrders() {
        return false;
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public boolean isOnHold() {
        return false;
    }

    @Override
    public boolean isEligible() {
        return false;
    }

    @Override
    public String getLastTimeText(TimeZone tz) {
        // In mode 0 a time of 0 or less gives null; for example, t = 0 returns null. A positive
        // time is read from the quote again and then formatted.
        long t = quote.getLastTime();
        if (RecordConfig.mode == 0) {
            if (t <= 0) {
                return null;
            }
            t = quote.getLastTime();
        }

        // Outside mode 0 the non-positive check is skipped, so t = 0 is passed straight to the
        // formatter.
        return jutils.TimeFormatter.format(t, tz);
    }

}
