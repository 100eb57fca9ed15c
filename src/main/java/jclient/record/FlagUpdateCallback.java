/*
 * Callback that, for a record matching the group's primary config, sets the record sequencer's
 * time and flag and then marks a shared AtomicBoolean as done.
 */
package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.RecordNotifier;

class FlagUpdateCallback implements jutils.Callback<RecordNotifier> {

	final long time;
	final boolean flag;
	final AtomicBoolean done;
	final GroupHandler owner;
	
	FlagUpdateCallback(GroupHandler owner, long time, boolean flag, AtomicBoolean done) {
		super();
		
		this.owner = owner;
		
		this.time = time;
		this.flag = flag;
		
		this.done = done;
	}

	@Override
	public void invoke(RecordNotifier record) {
		// Records that do not match the primary config return early and leave done untouched.
		if (!RecordConfig.matches(RecordGroup.getPrimary(owner.group), record))
			return;
		
		record.getSequencer().setTime(time, flag, true);

		// done is set only after a matching record's sequencer has been updated.
		done.set(true);
	}
	
	
}
