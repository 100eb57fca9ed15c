/*
 * Adapts a QuoteRecord to the RecordFields interface. Raw values are forwarded straight to the
 * wrapped record. Derived values such as change, change percent, up/down state and the formatted
 * strings are computed by RecordValues, which receives this delegate and so reads through its
 * getters; a subclass that overrides a getter therefore also changes the derived results. Delayed
 * and frozen state come from the contract details, and a fixed set of fields (market centers,
 * exchange info, borrow and session flags) always return null or false.
 */
package jclient.record;

import java.util.TimeZone;

import jclient.VolumeFormatType;
import jmarketrules.MarketRules;
import jutils.TimeFormatter;
import jutils.Utils;
import trader.common.RecordValues;

public class RecordDelegate implements RecordFields {
    /**
     * The wrapped record, fixed at construction and exposed to subclasses through getRecord.
     */
    private final QuoteRecord record;

    @Override
    public MarketRules getMarketRules() {
        return record.getMarketRules();
    }

    protected QuoteRecord getRecord() {
        return record;
    }

    public RecordDelegate(QuoteRecord record) {
        this.record = record;
    }

    @Override
    public double getBidPrice() {
        return record.getBidPrice();
    }

    @Override
    public double getAskPrice() {
        return record.getAskPrice();
    }

    @Override
    public double getLastPrice() {
        return record.getLastPrice();
    }

    @Override
    public double getClosePrice() {
        return record.getClosePrice();
    }

    @Override
    public double getOpenPrice() {
        return record.getOpenPrice();
    }

    @Override
    public double getHighPrice() {
        return record.getHighPrice();
    }

    @Override
    public double getLowPrice() {
        return record.getLowPrice();
    }

    @Override
    public double getMarkPrice() {
        return record.getMarkPrice();
    }

    @Override
    public double getChange() {
        // Passes this rather than the record, so the change is computed from this delegate's price
        // getters.
        return RecordValues.computeChange(this);
    }

    @Override
    public int getLastSize() {
        return record.getLastSize();
    }

    @Override
    public long getVolume() {
        return record.getVolume();
    }

    @Override
    public long getAverageVolume() {
        return record.getAverageVolume();
    }

    @Override
    public int getBidSize() {
        return record.getBidSize();
    }

    @Override
    public int getAskSize() {
        return record.getAskSize();
    }

    @Override
    public int getTradeCount() {
        return record.getTradeCount();
    }

    @Override
    public boolean isHalted() {
        return record.isHalted();
    }

    @Override
    public int getOpenInterest() {
        return record.getOpenInterest();
    }

    @Override
    public int getImbalance() {
        return record.getImbalance();
    }

    @Override
    public String getBidExchange() {
        return record.getBidExchange();
    }

    @Override
    public String getAskExchange() {
        return record.getAskExchange();
    }

    @Override
    public double getVwap() {
        return record.getVwap();
    }

    @Override
    public double getHigh52Week() {
        return record.getHigh52Week();
    }

    @Override
    public double getLow52Week() {
        return record.getLow52Week();
    }

    @Override
    public boolean isDelayed() {
        // Taken from the contract details rather than from a record field, as is isFrozen below.
        return record.getContract().getDetails().isDelayed();
    }

    @Override
    public boolean isFrozen() {
        return record.getContract().getDetails().isFrozen();
    }

    @Override
    public boolean hasBid() {
        return record.hasBid();
    }

    @Override
    public boolean hasAsk() {
        return record.hasAsk();
    }

    @Override
    public boolean hasLast() {
        return record.hasLast();
    }

    @Override
    public boolean hasClose() {
        return record.hasClose();
    }

    @Override
    public boolean hasOpen() {
        return record.hasOpen();
    }

    @Override
    public boolean hasMark() {
        return record.hasMark();
    }

    @Override
    public boolean isPriceUp() {
        // Direction is judged by RecordValues from the contract and this delegate's values.
        return RecordValues.isUp(record.getContract(), this);
    }

    @Override
    public boolean isPriceDown() {
        return RecordValues.isDown(record.getContract(), this);
    }

    @Override
    public boolean isSnapshot() {
        return record.isSnapshot();
    }

    @Override
    public boolean hasLowPrice() {
        // Unlike the other has* methods, this checks the low price value with Utils.isValid
        // instead of asking the record.
        return Utils.isValid(record.getLowPrice());
    }

    @Override
    public double getImpliedVolatility() {
        return record.getImpliedVolatility();
    }

    @Override
    public double getHistoricalVolatility() {
        return record.getHistoricalVolatility();
    }

    @Override
    public double getChangePercent() {
        return RecordValues.computeChangePercent(this);
    }

    @Override
    public String formatVolume(VolumeFormatType type) {
        return RecordValues.formatVolume(record.getContract(), this, type);
    }

    @Override
    public String formatAverageVolume(VolumeFormatType type) {
        return RecordValues.formatAverageVolume(record.getContract(), this, type);
    }

    @Override
    public String getLastExchange() {
        return record.getLastExchange();
    }

    @Override
    public String getHaltReason() {
        return record.getHaltReason();
    }

    @Override
    public String getMarketStatus() {
        return record.getMarketStatus();
    }

    @Override
    public String getTradingStatus() {
        return record.getTradingStatus();
    }

    @Override
    public String formatLastPrice() {
        return RecordValues.formatLast(record.getContract(), this);
    }

    @Override
    public String formatBidPrice() {
        return RecordValues.formatBid(record.getContract(), this);
    }

    @Override
    public String formatAskPrice() {
        return RecordValues.formatAsk(record.getContract(), this);
    }

    @Override
    public String formatClosePrice() {
        return RecordValues.formatClose(record.getContract(), this);
    }

    @Override
    public String formatHighPrice() {
        return RecordValues.formatHigh(record.getContract(), this);
    }

    @Override
    public String formatLowPrice() {
        return RecordValues.formatLow(record.getContract(), this);
    }

    @Override
    public String getBidMarketCenter() {
        // No market center is provided here; this always returns null, as does getAskMarketCenter.
        return null;
    }

    @Override
    public String getAskMarketCenter() {
        return null;
    }

    @Override
    public String formatChange(ChangeMode cm) {
        // Change strings depend on the given ChangeMode and are produced by RecordValues from the
        // contract and this delegate.
        return RecordValues.formatChange(record.getContract(), cm, this);
    }

    @Override
    public String formatChangePercent(ChangeMode cm) {
        return RecordValues.formatChangePercent(record.getContract(), cm, this);
    }

    @Override
    public String formatNetChange(ChangeMode cm) {
        return RecordValues.formatNetChange(record.getContract(), cm, this);
    }

    @Override
    public long getLastUpdateTime() {
        return record.getLastUpdateTime();
    }

    /**
     * @return the record's last update time formatted for the given time zone, or null when there is none
     */
    @Override
    public String formatLastUpdateTime(TimeZone timezone) {

        long time = record.getLastUpdateTime();
        // Zero or negative times mean no update yet; for example, a time of 0 returns null.
        if(time <= 0) {
            return null;
        }

        return TimeFormatter.format(record.getLastUpdateTime(), timezone);
    }

    @Override
    public boolean isStale() {
        return record.isStale();
    }

    @Override
    public ExchangeInfo getExchangeInfo() {
        // No exchange info is available through this delegate, so callers get null.
        return null;
    }

    @Override
    public boolean isOddLot() {
        return record.isOddLot();
    }

    @Override
    public int getMarketDataType() {
        return record.getMarketDataType();
    }

    /**
     * These short-sale, IPO, auction and session flags are fixed at false for every record.
     */
    @Override public boolean isShortable() {return false;}
    @Override public boolean isEasyToBorrow() {return false;}
    @Override public boolean isHardToBorrow() {return false;}
    @Override public boolean isShortRestricted() {return false;}
    @Override public boolean isRegShoRestricted() {return false;}
    @Override public boolean isIpo() {return false;}
    @Override public boolean isAuction() {return false;}
    @Override public boolean isPreOpen() {return false;}
    @Override public boolean isPostClose() {return false;}
    @Override public boolean isOvernight() {return false;}
}
