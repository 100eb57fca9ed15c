/*
 * Callback that writes a fixed price and size into each record matching the group's primary
 * config, then signals through a shared AtomicBoolean that at least one match was updated.
 */
package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.RecordNotifier;

class PriceSizeCallback implements jutils.Callback<RecordNotifier> {
	
	final AtomicBoolean done;
	
	final double price;
	final int size;
	final GroupHandler owner;
	
	PriceSizeCallback(GroupHandler owner, double price, int size, AtomicBoolean done) {
		super();

		this.owner = owner;
		
		this.price = price;
		this.size = size;
		
		this.done = done;
	}

	@Override
	public void invoke(RecordNotifier record) {
		// Non-matching records return before any write, so done stays false unless some record
		// matched.
		if (!RecordConfig.matches(RecordGroup.getPrimary(owner.group), record))
			return;
		
		record.setPrice(price);
		record.setSize(size);
		
		done.set(true);
	}
	
	
}
