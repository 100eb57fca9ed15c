package jclient;

import jccp.MarketDataType;

import jclient.record.QuoteSubscriber;

import jfix.SecurityType;

import jutils.Utils;

/**
 * A tradable instrument: its symbol, exchange and asset class.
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
    private final DepthRecord depthRecord = new DepthRecord();
    private final MarketData marketData = new MarketData();
    private Session session;
    private int contractId;
    private SecurityType securityType;
    private boolean hybrid;
    private RecordNotifier quoteRecord;

    public Instrument(String symbol, String exchange, AssetClass assetClass) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.assetClass = assetClass;
    }

    /** An instrument traded on the session, with its quote record. */
    public Instrument(Session session, int contractId, String symbol, String exchange, SecurityType securityType,
            boolean hybrid) {
        this(symbol, exchange, null);
        this.session = session;
        this.contractId = contractId;
        this.securityType = securityType;
        this.hybrid = hybrid;
        this.quoteRecord = new RecordNotifier(session);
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

    /** True for null and NULL_INSTRUMENT (an instrument without a symbol). */
    public static boolean isNull(Instrument instrument) {
        return isExcluded(instrument);
    }

    public Session getSession() {
        return session;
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

    /** On the depth book: the instrument has a DEEP subscription. */
    public boolean usesDepthBook() {
        return marketData.getSubscription(MarketDataType.DEEP) != null;
    }

    public DepthRecord getDepthRecord() {
        return depthRecord;
    }

    public RecordNotifier getQuoteRecord() {
        return quoteRecord;
    }

    /** Asks for the instrument's quotes at the priority; the subscriber is told of each update. */
    public void subscribe(QuoteSubscriber subscriber, int priority) {
        quoteRecord.subscribe(subscriber, priority);
    }

    public void unsubscribe(QuoteSubscriber subscriber) {
        quoteRecord.unsubscribe(subscriber);
    }
}
