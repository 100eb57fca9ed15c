/*
 * Callback that applies one price/size change to records matching the group's primary config.
 * Price and size are updated separately, each passing whether the record is the group's lead. Each
 * change is published as a consolidated last-quote field when the throttle allows. Before a record
 * is ready, its first size update is also pushed into every quote of the group. The record's
 * sequencer then acknowledges the change's sequence number.
 */
package jclient.record;

import jclient.QuoteEntry;
import jclient.RecordNotifier;

import jmdclient.PriceSizeChange;
import jmdclient.TopQuote;

import jutils.Callback;
import jutils.thread.Throttle;

class PriceSizeChangeCallback implements Callback<RecordNotifier> {
	
	final double price;
	final int size, seqNo;
	final Throttle throttle;
	final SubscriptionManager publisher;
	final PriceSizeChange change;
	final GroupHandler owner;

	/**
	 * This flag belongs to the instance, so the quote push happens at most once for this callback
	 * even if several records are visited.
	 */
	private boolean sent;
	
	PriceSizeChangeCallback(GroupHandler owner, PriceSizeChange change, double price, Throttle throttle, SubscriptionManager publisher, int size, int seqNo) {
		super();
		
		this.owner = owner;
		
		this.change = change;
		this.price = price;
		this.throttle = throttle;
		this.publisher = publisher;
		this.size = size;
		this.seqNo = seqNo;
		
		sent = false;
		
	}

	@Override
	public void invoke(RecordNotifier record) {
		
		if (!RecordConfig.matches(RecordGroup.getPrimary(owner.group), record))
			return;
		
		if (change.priceChanged()) {
			record.updatePrice(price, record == RecordGroup.getLead(owner.group));

			if (throttle.allow(true))
				publisher.publish(RecordGroup.getPrimary(owner.group).getKey(), TopQuote.LAST, 
						"Price", "Consolidated", price);
		} 

		if (change.sizeChanged()) {
			record.updateSize(size, record == RecordGroup.getLead(owner.group));

			// the first size update of a record that is not ready yet is pushed to all quotes
			if (!record.isReady() && !sent) {
				
				sent = true;
				if (RecordGroup.getQuotes(owner.group) != null) {

					double ts = record.getTimestamp();
					
					QuoteEntry[] quotes = null;

					// Quotes are copied to an array under the map's lock and updated outside it,
					// so the lock is not held while each quote updates.
					synchronized(RecordGroup.getQuotes(owner.group)) {
						quotes = RecordGroup.getQuotes(owner.group).values().toArray(new QuoteEntry[0]);
					}
					
					for (QuoteEntry quote: quotes) {
						quote.update(ts, size, false);
					}
				}
			}

			if (throttle.allow(true))
				publisher.publish(RecordGroup.getPrimary(owner.group).getKey(), TopQuote.LAST, 
						"Size", "Consolidated", size);
		}
		
		// Every matching record acknowledges the change, even when neither price nor size changed.
		record.getSequencer().acknowledge(seqNo);
	}

}
