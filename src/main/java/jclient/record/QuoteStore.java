package jclient.record;

import jclient.RecordNotifier;

/**
 * The values of a packed quote, in the slots its setters name. The packed layout (see
 * QuoteRecord2.load) gives each slot its meaning: price is the main value, count the feed id, size
 * and flags the price and size indexes, bid price the alternate value, bid count and ask size the
 * hidden price and size indexes. Ask price and total count are kept as they come.
 */
public class QuoteStore {

    private final RecordNotifier context;
    private double price;
    private double bidPrice;
    private double askPrice;
    private int count;
    private int size = QuoteRecord2.NOT_SET;
    private int flags = QuoteRecord2.NOT_SET;
    private int bidCount = QuoteRecord2.NOT_SET;
    private int askSize = QuoteRecord2.NOT_SET;
    private int totalCount;
    private String symbol;

    public QuoteStore(RecordNotifier context) {
        this.context = context;
    }

    /** Drops every value and tells the record's observers. */
    public void clear() {
        price = 0;
        bidPrice = 0;
        askPrice = 0;
        count = 0;
        size = QuoteRecord2.NOT_SET;
        flags = QuoteRecord2.NOT_SET;
        bidCount = QuoteRecord2.NOT_SET;
        askSize = QuoteRecord2.NOT_SET;
        totalCount = 0;
        symbol = null;
        context.fireChanged();
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setAskPrice(double askPrice) {
        this.askPrice = askPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getValue() {
        return price;
    }

    public double getAlternateValue() {
        return bidPrice;
    }

    public int getFeedId() {
        return count;
    }

    public int getPriceIndex() {
        return size;
    }

    public int getSizeIndex() {
        return flags;
    }

    public int getHiddenPriceIndex() {
        return bidCount;
    }

    public int getHiddenSizeIndex() {
        return askSize;
    }
}
