/*
 * Ranks snapshot states per market data unit against the latest stored entry, held in a concurrent
 * map. A state is accepted, and ranked by the entry's own rank, only when an entry exists and does
 * not cover it. Otherwise it is rejected and ranked Double.MAX_VALUE. Entries are created or
 * updated through updateEntry, and copy returns a copy whose entries are copied too.
 */
package jclient.record;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotSort implements SnapshotRanking {

	private final Map<MarketDataUnit, SnapshotEntry> snapshots = new ConcurrentHashMap<MarketDataUnit, SnapshotEntry>();
	
	public SnapshotSort() {
	}
	
	private SnapshotSort(Map<MarketDataUnit, SnapshotEntry> state) {
		snapshots.putAll(state);
	}
	
	@Override
	public boolean accepts(MarketDataUnit unit, SnapshotState candidate) {
		SnapshotEntry base = snapshots.get(unit);
		
		if (base == null)
			return false;
		
		return !base.covers(candidate);
	}

	@Override
	public double rank(MarketDataUnit unit, SnapshotState state) {
		
		SnapshotEntry base = snapshots.get(unit);
		
		if ((base == null) || base.covers(state))
			return Double.MAX_VALUE;
		
		return base.getRank();
	}
	
	public void updateEntry(MarketDataUnit unit, long sequence, Object payload) {
		// putIfAbsent keeps creation atomic; when an entry already exists, the new one is
		// discarded and the existing entry is updated in place.
		SnapshotEntry oldState = snapshots.putIfAbsent(unit, new SnapshotEntry(payload, sequence));
		if (oldState != null) {
			oldState.update(payload, sequence);
		}
	}
	
	/**
	 * Creates an independent copy in which every entry is copied as well.
	 * 
	 * @return copy of object's current state
	 */
	public SnapshotSort copy() {
		
		Map<MarketDataUnit, SnapshotEntry> clonedState = new HashMap<MarketDataUnit, SnapshotEntry>();
		
		for (MarketDataUnit unit: snapshots.keySet())
			clonedState.put(unit, snapshots.get(unit).copy());
					
		return new SnapshotSort(clonedState);
	}
	
	@Override
	public String toString() {
		return "SnapshotSort:" + snapshots.toString();  
	}
}
