/*
 * Declares what a quote view reads: raw prices, sizes and statuses; has* checks for each price;
 * direction flags; and format* methods that turn values into text by a VolumeFormatType,
 * ChangeMode or TimeZone.
 */
package jclient.record;

import java.util.TimeZone;

import jclient.VolumeFormatType;
import jmarketrules.MarketRules;

/**
 * The fields of a quote and the values derived from them. Prices not supplied are
 * Double.MAX_VALUE.
 */
public interface RecordFields {

    MarketRules getMarketRules();
    double getBidPrice();
    double getAskPrice();
    double getLastPrice();
    double getClosePrice();
    double getOpenPrice();
    double getHighPrice();
    double getLowPrice();
    double getMarkPrice();
    double getChange();
    /**
     * Sizes and counts are int, while volumes are long.
     */
    int getLastSize();
    long getVolume();
    long getAverageVolume();
    int getBidSize();
    int getAskSize();
    int getTradeCount();
    boolean isHalted();
    int getOpenInterest();
    int getImbalance();
    String getBidExchange();
    String getAskExchange();
    double getVwap();
    double getHigh52Week();
    double getLow52Week();
    boolean isDelayed();
    boolean isFrozen();
    boolean hasBid();
    boolean hasAsk();
    boolean hasLast();
    boolean hasClose();
    boolean hasOpen();
    boolean hasMark();
    /**
     * The price's direction, kept apart from the change value.
     */
    boolean isPriceUp();
    boolean isPriceDown();
    boolean isSnapshot();
    boolean hasLowPrice();
    double getImpliedVolatility();
    double getHistoricalVolatility();
    double getChangePercent();
    /**
     * The format type picks every digit (FULL, e.g. 1234567) or a K/M short form (SHORT, e.g.
     * 1.23M).
     */
    String formatVolume(VolumeFormatType type);
    String formatAverageVolume(VolumeFormatType type);
    String getLastExchange();
    String getHaltReason();
    String getMarketStatus();
    String getTradingStatus();
    String formatLastPrice();
    String formatBidPrice();
    String formatAskPrice();
    String formatClosePrice();
    String formatHighPrice();
    String formatLowPrice();
    String getBidMarketCenter();
    String getAskMarketCenter();
    /**
     * With PLAIN only a fall carries a sign; with SIGNED a rise also gets a plus.
     */
    String formatChange(ChangeMode cm);
    String formatChangePercent(ChangeMode cm);
    String formatNetChange(ChangeMode cm);
    long getLastUpdateTime();
    /**
     * Shows the last update time in the given time zone.
     */
    String formatLastUpdateTime(TimeZone timezone);
    boolean isStale();
    ExchangeInfo getExchangeInfo();
    boolean isOddLot();
    int getMarketDataType();
    boolean isShortable();
    boolean isEasyToBorrow();
    boolean isHardToBorrow();
    boolean isShortRestricted();
    boolean isRegShoRestricted();
    boolean isIpo();
    boolean isAuction();
    boolean isPreOpen();
    boolean isPostClose();
    boolean isOvernight();
}
