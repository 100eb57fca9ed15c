package jclient;

import jutils.Utils;

/**
 * A tradable instrument: its symbol, exchange and asset class.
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
}
