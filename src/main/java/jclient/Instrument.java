package jclient;

import jclient.record.InstrumentRecord;
import jclient.record.QuoteRecord;
import jutils.Utils;

import optionmodel.OptionPriceFormatterSupplier;

/**
 * A tradable instrument: its symbol, exchange and asset class, the session it is traded on, what it
 * is made of when it is a combo, its record and data feed.
 */
public class Instrument {

    /** The asset class of an instrument. */
    public enum AssetClass {
        EQUITY, INDEX, OPTION, FUTURE;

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
    private final Session session;
    private final ComboInfo comboInfo;
    private final RecordNotifier notifier;
    private final DataFeed dataFeed = new DataFeed();
    private volatile InstrumentRecord record;
    private volatile OptionPriceFormatterSupplier optionPriceFormatterSupplier;

    public Instrument(String symbol, String exchange, AssetClass assetClass) {
        this(symbol, exchange, assetClass, null, null);
    }

    /** @param comboInfo null for an instrument that is no combo */
    public Instrument(String symbol, String exchange, AssetClass assetClass, Session session, ComboInfo comboInfo) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.assetClass = assetClass;
        this.session = session;
        this.comboInfo = comboInfo;
        this.notifier = new RecordNotifier(session);
        this.record = new InstrumentRecord(notifier, new QuoteRecord(null, null));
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

    public Session getSession() {
        return session;
    }

    public ComboInfo getComboInfo() {
        return comboInfo;
    }

    public boolean isMergerArb() {
        return comboInfo != null && comboInfo.getMergerTerms() != null;
    }

    public boolean isCboeCombo() {
        return comboInfo != null && "CBOE".equals(exchange);
    }

    public boolean isFactorCombo() {
        return comboInfo != null && comboInfo.getFactor() != 0;
    }

    public DataFeed getDataFeed() {
        return dataFeed;
    }

    /** The notifier of the instrument's record: its subscribers and observers. */
    public RecordNotifier getQuoteRecord() {
        return notifier;
    }

    public InstrumentRecord getRecord() {
        return record;
    }

    /** Called when the instrument's market data subscription gives it its quote. */
    public void setQuote(QuoteRecord quote) {
        this.record = new InstrumentRecord(notifier, quote);
    }

    /** @return null when the instrument's option prices have no formatter of their own */
    public OptionPriceFormatterSupplier getOptionPriceFormatterSupplier() {
        return optionPriceFormatterSupplier;
    }

    /** Called by the option model when it formats this instrument's prices. */
    public void setOptionPriceFormatterSupplier(OptionPriceFormatterSupplier supplier) {
        this.optionPriceFormatterSupplier = supplier;
    }
}
