/*
 * Wraps a QuoteStore for one record notifier, exposing its symbol, price and size indexes, and
 * formatted values. Which index pair is read depends on visibility: a valid record whose symbol is
 * not the session's current symbol counts as hidden and reads the hidden indexes. Values are
 * chosen by attribute, alternate or main, and formatted with the context's price format. The store
 * is filled either through the setters or by load, which decodes a packed byte snapshot and then
 * fires a change notification on the context.
 */
package jclient.record;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import feature.mt.shared.StreamStrings;
import jclient.ClientSession;
import jclient.RecordNotifier;

public class QuoteRecord2 {
	
	public static final int NOT_SET = -1;
	
	private static final int UNDEFINED = -1;
	
	private final RecordNotifier context;
	private final QuoteStore store;
	
	public QuoteRecord2(RecordNotifier context) {
		this.context = context;
		store = new QuoteStore(context);
	}
	
	public void clear() {
		store.clear();
	}
	
	public void setSymbol( String symbol ) {
		store.setSymbol(symbol);
	}
	public String getSymbol() {
		return store.getSymbol();
	}
	
	/**
	 * For example, with feed id 1, a symbol set and another symbol current in the session, the
	 * hidden price index is returned.
	 */
	public int getPriceIndex() {
		return (isHidden() ? store.getHiddenPriceIndex() : store.getPriceIndex());
	}
	public int getSizeIndex() {
		return (isHidden() ? store.getHiddenSizeIndex() : store.getSizeIndex());
	} 
	
	public String getPriceText() {
		int index = (isHidden() ? store.getHiddenPriceIndex() : store.getPriceIndex());
		
		return jmarketrules.Indexes.toText(index);
	}
	
	public String getSizeText() {
		int index = (isHidden() ? store.getHiddenSizeIndex() : store.getSizeIndex());
		return jmarketrules.Indexes.toText(index);
	} 
	
	/**
	 * Alternate attributes format the store's alternate value and all others the main value, both
	 * using the context's settings.
	 */
	public String formatValue( char attribute ) {
		double rawValue = valueFor(attribute);
		
		return context.getSettings().getPriceFormat().format(rawValue, context.getSettings());
	}
	
	private double valueFor(char attribute) {
		return (jfix.Attributes.isAlternate(attribute) ? store.getAlternateValue() : store.getValue());
	}
	
	public boolean isValueSet(char attribute) {

		boolean result;
		double value = valueFor(attribute);

		// The negated comparison also rejects NaN, so for 0.0, negative values or NaN the result
		// is false without calling the number check.
		if (!(value > 0.0))
			result = false;
		
		else
			result = jutils.ValueUtils.isValidNumber(value);
		
		return result;
	}
	
	private boolean isHidden() {
		boolean result;
		
		// An invalid record is never hidden, so it reads the regular indexes whether it is
		// subscribed or not.
		if (!isValid())
			result = false;
		else
			result = !isSubscribed();
		
		return result;
	}
	
	public boolean isValid() {
		
		boolean result;
		int feedID = store.getFeedId();
		
        // Only feed id 1 can be valid; any other id, including -1, fails before the symbol is
        // checked.
        if (feedID != 1)
        	result = false;

        else
        	result = jutils.ValueUtils.hasText(store.getSymbol());
	
        return result;
	}
	
	public boolean isSubscribed() {
		return jutils.ValueUtils.areEqual(ClientSession.getInstance().getCurrentSymbol(), getSymbol());
	}

    /**
     * <p>Restores internal data from its packed form: a 4-byte header is skipped, then the
     * numeric fields and the symbol are read in order, and the context is notified.</p>
     *
     * @param buffer - an array with data snapshot (byte form) where internal data could be restored from
     * @throws IOException - if the data cannot be read
     *
     */
	public void load(byte[] buffer) throws IOException {
		DataInputStream reader = new DataInputStream(new ByteArrayInputStream(buffer));
		
		reader.skip(4);
		
		// Fields are read in a fixed order, three floats widened to double and six ints, before
		// the symbol; the store calls below consume them in that same order.
		double rawPrice = reader.readFloat();
		int feedId = reader.readInt();
		int priceIndex = reader.readInt();
		int sizeIndex = reader.readInt();
		double rawAlternate = reader.readFloat();
		double rawAskPrice = reader.readFloat();

		int hiddenPriceIndex = reader.readInt();
		int hiddenSizeIndex = reader.readInt();
		int totalCount = reader.readInt();

       	String symbol = StreamStrings.readString(reader, true);

        
        store.setPrice(rawPrice);
        store.setCount(feedId);
        store.setSize(priceIndex);
        store.setFlags(sizeIndex);
        
        store.setBidPrice(rawAlternate);
        store.setAskPrice(rawAskPrice);
        store.setBidCount(hiddenPriceIndex);
        store.setAskSize(hiddenSizeIndex);
        store.setTotalCount(totalCount);
        
        store.setSymbol(symbol);
        
		// Listeners are notified only after every field, symbol included, has been stored.
		context.fireChanged();

	}

	/**
	 * Each setter below writes only its own two or three fields, and all other store fields keep
	 * their values.
	 */
	public void setPriceSize(double price, int size) {
		store.setPrice(price);
		store.setSize(size);
	}
	
	public void setPriceCount(double bidPrice, int bidCount) {
		store.setPrice(bidPrice);
		store.setCount(bidCount);
	}
	
	public void setPriceSizeSymbol(double price, int size, String symbol) {
		store.setAskPrice(price);
		store.setAskSize(size);
		store.setSymbol(symbol);
	}

	public void setPriceCountSymbol(double price, int count, String symbol) {
		store.setBidPrice(price);
		store.setBidCount(count);
		store.setSymbol(symbol);		
	}
	
	
}
