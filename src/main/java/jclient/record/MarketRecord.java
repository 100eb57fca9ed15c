package jclient.record;

import java.util.TimeZone;

import jclient.RecordNotifier;
import jclient.VolumeFormatType;
import jmarketrules.MarketRules;

/**
 * The market data of an instrument as a record view shows it. Prices and sizes not supplied are
 * Double.MAX_VALUE.
 */
public interface MarketRecord {

    /**
     * The record view of a quote on a session: a native record when the session's notifier is a
     * native top feed (a {@link FieldCopier}), a default record otherwise.
     */
    static MarketRecord create(RecordNotifier session, QuoteRecord quote) {
        FieldCopier feed = FieldCopier.copierOf(session);
        return feed != null ? new NativeMarketRecord(feed, quote) : new DefaultMarketRecord(session, quote);
    }

    /** Looks up the record made under the key, or null. */
    static RecordNotifier lookup(String key) {
        return RecordNotifier.forKey(key);
    }

    /** Active while its session is. */
    default boolean isActive() {
        return isSessionActive();
    }

    /** Holding a last price or quotes. */
    default boolean hasData() {
        return hasLastPrice() || hasQuotes();
    }

    MarketRules getRules();
    double getHighPrice();
    double getLowPrice();
    double getLastPrice();
    long getLastTime();
    double getClosePrice();
    double getOpenPrice();
    double getBidPrice();
    double getAskPrice();
    double getBidSize();
    double getDisplayPrice();
    int getDecimals();
    long getVolume();
    long getOpenInterest();
    int getTradeCount();
    int getBidCount();
    int getAskCount();
    boolean isTradable();
    int getMultiplier();
    int getSessionId();
    String getExchangeName();
    String getCurrency();
    double getStrikePrice();
    double getLimitHigh();
    double getLimitLow();
    boolean isHalted();
    boolean isSessionActive();
    boolean isSuspended();
    boolean isPreMarket();
    boolean isPostMarket();
    boolean isClosed();
    boolean hasBid();
    boolean hasAsk();
    boolean hasLastPrice();
    boolean hasQuotes();
    boolean isIndex();
    boolean isOption();
    double getPreviousClose();
    double getChange();
    double getDisplayVolume();
    String getVolumeText(VolumeFormatType fmt);
    String getVolumeTextAlt(VolumeFormatType vft);
    String getSymbol();
    String getDescription();
    String getLocalSymbol();
    String getSector();
    String getCategory();
    String getLastPriceText();
    String getOpenText();
    String getHighText();
    String getLowText();
    String getCloseText();
    String getMarketPriceText();
    String getChangeText();
    String getChangeDisplay(ChangeMode mode);
    String getPercentDisplay(ChangeMode mode);
    String getChangeDisplayAlt(ChangeMode mode);
    RecordSource<?> getSource();
    boolean isSnapshot();
    int getQuoteType();
    boolean hasLastTrade();
    boolean isOpen();
    boolean isClosing();
    boolean isDelayed();
    boolean isRealtime();
    boolean hasNews();
    boolean hasOrders();
    boolean isFiltered();
    boolean isRestricted();
    boolean isOnHold();
    boolean isEligible();
    String getLastTimeText(TimeZone tz);
}
