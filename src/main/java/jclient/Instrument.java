package jclient;

import jclient.record.MarketRecord;
import jutils.Utils;

/**
 * A tradable instrument: its symbol, exchange and asset class, its market record and data feed.
 */
public class Instrument {

    /** The asset class of an instrument. */
    public enum AssetClass {
        EQUITY, INDEX, OPTION;

        public boolean isEquity() {
            return this == EQUITY;
        }

        public boolean isIndex() {
            return this == INDEX;
        }
    }

    private final String symbol;
    private final String exchange;
    private final AssetClass assetClass;
    private final DataFeed dataFeed = new DataFeed();
    private volatile MarketRecord record;

    public Instrument(String symbol, String exchange, AssetClass assetClass) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.assetClass = assetClass;
    }

    /** True for no instrument or one without a symbol: nothing can be asked about it. */
    public static boolean isExcluded(Instrument instrument) {
        return instrument == null || !Utils.hasText(instrument.symbol);
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public AssetClass getAssetClass() {
        return assetClass;
    }

    public DataFeed getDataFeed() {
        return dataFeed;
    }

    public MarketRecord getRecord() {
        return record;
    }

    /** Called when the instrument's market data subscription gives it its record. */
    public void setRecord(MarketRecord record) {
        this.record = record;
    }
}
