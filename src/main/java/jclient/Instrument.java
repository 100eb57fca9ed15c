package jclient;

import jccp.MarketDataType;

import jclient.record.InstrumentRecord;
import jclient.record.QuoteRecord;
import jclient.record.QuoteSubscriber;

import jfix.SecurityType;

import jutils.Utils;

import optionmodel.OptionPriceFormatterSupplier;

/**
 * A tradable instrument: its symbol, exchange and asset class, the session it is traded on, what it
 * is made of when it is a combo, its quote and depth records and its market data.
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

    /** The instrument of a view that shows none. */
    public static final Instrument NULL_INSTRUMENT = new Instrument(null, null, null);

    private final String symbol;
    private final String exchange;
    private final AssetClass assetClass;
    private final Session session;
    private final ComboInfo comboInfo;
    private final RecordNotifier notifier;
    private final DepthRecord depthRecord = new DepthRecord();
    private final MarketData marketData = new MarketData();
    private int contractId;
    private SecurityType securityType;
    private boolean hybrid;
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

    /** An instrument traded on the session, with its contract id and security type. */
    public Instrument(Session session, int contractId, String symbol, String exchange, SecurityType securityType,
            boolean hybrid) {
        this(symbol, exchange, null, session, null);
        this.contractId = contractId;
        this.securityType = securityType;
        this.hybrid = hybrid;
    }

    /** True for no instrument or one without a symbol: nothing can be asked about it. */
    public static boolean isExcluded(Instrument instrument) {
        return instrument == null || !Utils.hasText(instrument.symbol);
    }

    /** True for null and NULL_INSTRUMENT (an instrument without a symbol). */
    public static boolean isNull(Instrument instrument) {
        return isExcluded(instrument);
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

    public int getContractId() {
        return contractId;
    }

    /** The symbol, with the exchange when there is one. */
    public String getLabel() {
        return Utils.hasText(exchange) ? symbol + "@" + exchange : symbol;
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    /** Shown with the extended row layout. */
    public boolean isHybrid() {
        return hybrid;
    }

    public MarketData getMarketData() {
        return marketData;
    }

    /** The feed of the instrument's market data: the same as getMarketData. */
    public MarketData getDataFeed() {
        return marketData;
    }

    /** On the depth book: the instrument has a DEEP subscription. */
    public boolean usesDepthBook() {
        return marketData.getSubscription(MarketDataType.DEEP) != null;
    }

    public DepthRecord getDepthRecord() {
        return depthRecord;
    }

    /** The notifier of the instrument's record: its subscribers and observers. */
    public RecordNotifier getQuoteRecord() {
        return notifier;
    }

    /** Asks for the instrument's quotes at the priority; the subscriber is told of each update. */
    public void subscribe(QuoteSubscriber subscriber, int priority) {
        notifier.subscribe(subscriber, priority);
    }

    public void unsubscribe(QuoteSubscriber subscriber) {
        notifier.unsubscribe(subscriber);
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
