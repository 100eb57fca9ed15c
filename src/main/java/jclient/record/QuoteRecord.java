/*
 * Keeps every value the feed sends in one enum-keyed map, and reads them back through typed
 * getters. set stores a value as given; price, number and flag then read an entry and turn a
 * missing one into Double.MAX_VALUE, 0 or false. The has* checks run prices through Utils.isValid,
 * and the contract supplies the delay flag and the text format of the last price. All map access
 * goes through two synchronized methods, so each read is locked on its own.
 */
package jclient.record;

import java.util.EnumMap;
import java.util.Map;

import jclient.Contract;
import jmarketrules.MarketRules;
import jutils.Utils;
import trader.common.RecordValues;

/**
 * The quote of a contract as the market data feed fills it. Prices not set are Double.MAX_VALUE,
 * sizes, counts and times 0, texts null, flags false.
 */
public class QuoteRecord {

    /** The fields the feed sets. */
    public enum Field {
        /**
         * Each field is read by its getter's kind: prices with price(), sizes, counts and times
         * with number(), exchanges and statuses as String, flags with flag(); a value stored as
         * the wrong kind throws ClassCastException when read.
         */
        BID, ASK, LAST, CLOSE, OPEN, HIGH, LOW, MARK, VWAP, HIGH_52_WEEK, LOW_52_WEEK,
        IMPLIED_VOLATILITY, HISTORICAL_VOLATILITY,
        LAST_SIZE, BID_SIZE, ASK_SIZE, TRADE_COUNT, OPEN_INTEREST, IMBALANCE, MARKET_DATA_TYPE,
        VOLUME, AVERAGE_VOLUME, LAST_TIME, LAST_UPDATE_TIME,
        BID_EXCHANGE, ASK_EXCHANGE, LAST_EXCHANGE, HALT_REASON, MARKET_STATUS, TRADING_STATUS,
        HALTED, SNAPSHOT, STALE, ODD_LOT
    }

    private final Contract contract;
    private final MarketRules rules;
    /**
     * A field with no entry counts as not set; EnumMap keeps the entries in Field order.
     */
    private final Map<Field, Object> values = new EnumMap<Field, Object>(Field.class);

    public QuoteRecord(Contract contract, MarketRules rules) {
        this.contract = contract;
        this.rules = rules;
    }

    /** Sets a field as the feed sends it: a number, a text or a flag. */
    public synchronized void set(Field field, Object value) {
        // Storing null makes the field read as not set again, since get cannot tell a null entry
        // from a missing one.
        values.put(field, value);
    }

    /**
     * Locking covers one field at a time, so a getter that reads two fields, such as hasLastTrade,
     * can see them from different sets.
     */
    private synchronized Object get(Field field) {
        return values.get(field);
    }

    private double price(Field field) {
        Object value = get(field);
        // Any Number is widened, e.g. an Integer 101 reads as 101.0.
        return value == null ? Double.MAX_VALUE : ((Number) value).doubleValue();
    }

    private long number(Field field) {
        Object value = get(field);
        // longValue drops any fraction, e.g. 12.7 reads as 12; the int getters then narrow with a
        // cast, so a value above Integer.MAX_VALUE wraps.
        return value == null ? 0 : ((Number) value).longValue();
    }

    private boolean flag(Field field) {
        // Only a Boolean true counts, so a String "true" reads as false.
        return Boolean.TRUE.equals(get(field));
    }

    public Contract getContract() { return contract; }
    public MarketRules getMarketRules() { return rules; }
    /**
     * The same rules as getMarketRules, under the name MarketRecord uses.
     */
    public MarketRules getRules() { return getMarketRules(); }
    public double getBidPrice() { return price(Field.BID); }
    public double getAskPrice() { return price(Field.ASK); }
    public double getLastPrice() { return price(Field.LAST); }
    public double getClosePrice() { return price(Field.CLOSE); }
    public double getOpenPrice() { return price(Field.OPEN); }
    public double getHighPrice() { return price(Field.HIGH); }
    public double getLowPrice() { return price(Field.LOW); }
    public double getMarkPrice() { return price(Field.MARK); }
    public double getVwap() { return price(Field.VWAP); }
    public double getHigh52Week() { return price(Field.HIGH_52_WEEK); }
    public double getLow52Week() { return price(Field.LOW_52_WEEK); }
    public double getImpliedVolatility() { return price(Field.IMPLIED_VOLATILITY); }
    public double getHistoricalVolatility() { return price(Field.HISTORICAL_VOLATILITY); }
    public int getLastSize() { return (int) number(Field.LAST_SIZE); }
    public int getBidSize() { return (int) number(Field.BID_SIZE); }
    public int getAskSize() { return (int) number(Field.ASK_SIZE); }
    public int getTradeCount() { return (int) number(Field.TRADE_COUNT); }
    public int getOpenInterest() { return (int) number(Field.OPEN_INTEREST); }
    public int getImbalance() { return (int) number(Field.IMBALANCE); }
    public int getMarketDataType() { return (int) number(Field.MARKET_DATA_TYPE); }
    public long getVolume() { return number(Field.VOLUME); }
    public long getAverageVolume() { return number(Field.AVERAGE_VOLUME); }
    public long getLastTime() { return number(Field.LAST_TIME); }
    public long getLastUpdateTime() { return number(Field.LAST_UPDATE_TIME); }
    public String getBidExchange() { return (String) get(Field.BID_EXCHANGE); }
    public String getAskExchange() { return (String) get(Field.ASK_EXCHANGE); }
    public String getLastExchange() { return (String) get(Field.LAST_EXCHANGE); }
    public String getHaltReason() { return (String) get(Field.HALT_REASON); }
    public String getMarketStatus() { return (String) get(Field.MARKET_STATUS); }
    public String getTradingStatus() { return (String) get(Field.TRADING_STATUS); }
    public boolean isHalted() { return flag(Field.HALTED); }
    public boolean isSnapshot() { return flag(Field.SNAPSHOT); }
    public boolean isStale() { return flag(Field.STALE); }
    public boolean isOddLot() { return flag(Field.ODD_LOT); }
    /**
     * Presence is judged by Utils.isValid on the read price, not by whether an entry exists.
     */
    public boolean hasBid() { return Utils.isValid(getBidPrice()); }
    public boolean hasAsk() { return Utils.isValid(getAskPrice()); }
    public boolean hasLast() { return Utils.isValid(getLastPrice()); }
    public boolean hasClose() { return Utils.isValid(getClosePrice()); }
    public boolean hasOpen() { return Utils.isValid(getOpenPrice()); }
    public boolean hasMark() { return Utils.isValid(getMarkPrice()); }
    public boolean hasLastPrice() { return hasLast(); }
    /**
     * Either side alone is enough, e.g. a bid with no ask still counts as quoted.
     */
    public boolean hasQuotes() { return hasBid() || hasAsk(); }

    /** A last price with a traded size. */
    public boolean hasLastTrade() { return hasLast() && getLastSize() > 0; }
    /**
     * The delay flag comes from the contract's details, not from any field the feed sets.
     */
    public boolean isDelayed() { return contract.getDetails().isDelayed(); }
    /**
     * An unset last price reaches formatPrice as Double.MAX_VALUE.
     */
    public String getLastPriceText() { return RecordValues.formatPrice(contract, getLastPrice()); }
}
