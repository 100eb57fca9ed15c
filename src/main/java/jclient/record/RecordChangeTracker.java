package jclient.record;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.IRecObservable;
import jutils.Util;

/**
 * State tracker for a set of generic changes in a record.
 */
public class RecordChangeTracker {

	/** Predefined key for global changes. */
	public static final Integer GLOBAL_KEY = Integer.MIN_VALUE;
	

	/**
	 * Changes under GLOBAL_KEY live here and never in keyedChanges, because setChange routes that
	 * key to this set.
	 */
	private final Set<RecordChangeEnum> globalChanges = EnumSet.noneOf(RecordChangeEnum.class);
	/**
	 * Created on the first keyed setChange or merge. A key gets its own set only when a change is
	 * first set or merged for it, and sets emptied by clearing stay in the map.
	 */
	private HashMap<Integer, Set<RecordChangeEnum>> keyedChanges;
	
	
	/** 
	 * Reports if the given change is set for a key or not.
	 * 
	 * @param key Any key or a predefined key ({@link #GLOBAL_KEY} for
	 * global changes)
	 * @param change Change to check.
	 * @return true if the change is set, false otherwise.
	 */
	public synchronized boolean hasChange(int key, RecordChangeEnum change) {
		
		if (change == null || change == RecordChangeEnum.NONE) {
			return false;
		}

		Set<RecordChangeEnum> changes;
		// Comparing an int with an Integer unboxes, so this compares values against
		// Integer.MIN_VALUE.
		if (key == GLOBAL_KEY) {
			changes = globalChanges;
			
		} else {
			changes = (keyedChanges != null ? keyedChanges.get(key) : null);
		}

		if (changes == null) {
			return false;
		}

		return changes.contains(change);
	}

	/** 
	 * Sets or clears the status of a given change for the specified key.
	 * 
	 * @param key Any key or a predefined key ({@link #GLOBAL_KEY} for
	 * global changes)
	 * @param change Change to set or to clear.
	 * @param status true to set the change, false to clear it.
	 */
	public synchronized void setChange(
			int key, RecordChangeEnum change, boolean status) {

		if (change == RecordChangeEnum.NONE) {
			return;
		}

		Set<RecordChangeEnum> changes;
		if (key == GLOBAL_KEY) {
			changes = globalChanges;
			
		} else {
			if (keyedChanges == null) {
				keyedChanges = new HashMap<Integer, Set<RecordChangeEnum>>(2);
			}
			changes = keyedChanges.get(key);
			// Clearing a change on a key that has no set creates nothing and changes nothing.
			if (changes == null && status) {
				changes = EnumSet.noneOf(RecordChangeEnum.class);
				keyedChanges.put(key, changes);
			}
		}

		// update change status
		if (changes != null) {
			updateSet(changes, change, status);
		}

		// if change is generic update generic flag
		if (changes != null && change.isGeneric()) {
			// This runs after updateSet, so GENERIC is recomputed from the new contents. Setting
			// or clearing a non-generic change leaves GENERIC as it was.
			updateGenericFlag(changes);
		}
	}

	/**
	 * Sets or clears the status of a given change for all keys.
	 * 
	 * @param change The change to be set or cleared.
	 * @param status true to set the change, false to clear it.
	 */
	public synchronized void setChangeForAll(
			RecordChangeEnum change, boolean status) {
		
		if (change == RecordChangeEnum.NONE) {
			return;
		}
		
		// apply to global flags
		updateSet(globalChanges, change, status);
		
		// if change is generic update generic flag
		if (change.isGeneric()) {
			updateGenericFlag(globalChanges);
		}
		
		// apply to all active keys
		if (keyedChanges != null && !keyedChanges.isEmpty()) {
			
			// apply to all active keys the change and regenerate generic flag
			for (Set<RecordChangeEnum> changes : keyedChanges.values()) {
				
				updateSet(changes, change, status);
				if (change.isGeneric()) {
					updateGenericFlag(changes);
				}
			}
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	/////////// Utilities /////////////////////////////////////////////////////
	
	/**
	 * Appropriately updates the status of a given change within a set.
	 */
	private static void updateSet(
			Set<RecordChangeEnum> changes, RecordChangeEnum change, boolean status) {

		if (status) {
			changes.add(change);
			
		} else {
			changes.remove(change);
		}
	}
	
	/**
	 * If the set is empty, or all the changes are non generic, 
	 * clears the GENERIC change, otherwise it sets it. 
	 */
	private static void updateGenericFlag(Set<RecordChangeEnum> changes) {
		
		// compute global generic flag
		boolean status = false;
		if (!changes.isEmpty()) {
			for (RecordChangeEnum change : changes) {
				if (change.isGeneric()) {
					status = true;
					break;
				}
			}
		}
		
		// GENERIC ends up set exactly when at least one change in the set reports isGeneric(). An
		// empty set clears it.
		updateSet(changes, RecordChangeEnum.GENERIC, status);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	/////////// Clear pending changes /////////////////////////////////////////

	/**
	 * Clears the set of pending changes.
	 * @param scope Scope of the clearing operation.
	 * @param changes Changes to clear, or null to clear all of them.
	 */
	public synchronized void clearChanges(IRecObservable.Scope scope, RecordChangeEnum... changes) {
		
		// A null changes array and an empty one both mean clear everything.
		List<RecordChangeEnum> clearList = (changes == null || changes.length <= 0 ? 
				null :
				Arrays.asList(changes));
		
		switch (scope) {
		case ALL_SCOPE:
			// clear the global scope
			removeChanges(globalChanges, clearList);

			// The global set is already cleared here, so returning early only skips the keyed
			// sets.
			if (keyedChanges == null || keyedChanges.isEmpty()) {
				return;
			}
			
			// iterate over all the row sets and remove the target changes
			for (Set<RecordChangeEnum> rowChanges : keyedChanges.values()) {
				
				removeChanges(rowChanges, clearList);
			}
			break;
			
		case ROW_SCOPE:
			if (keyedChanges == null || keyedChanges.isEmpty()) {
				return;
			}
			
			// iterate over all the row sets and remove the target changes
			// (except for GLOBAL scope)
			for (Integer hashKey : keyedChanges.keySet()) {
				int key = hashKey;
				// GLOBAL_KEY never reaches keyedChanges through setChange. This check keeps
				// ROW_SCOPE off it regardless.
				if (key != GLOBAL_KEY) {
					removeChanges(keyedChanges.get(key), clearList);
				}
			}
			break;

		case GLOBAL_SCOPE:
			removeChanges(globalChanges, clearList);
			break;

		default:
			Util.err("Unexpected scope:" + scope);
		}
	}

	/**
	 * Clears the given set of changes from the specified sets.
	 * 
	 * @param changes Changes to be cleared, or null if to clear all 
	 * changes.
	 */
	private void removeChanges(Set<RecordChangeEnum> changeSet, List<RecordChangeEnum> changes) {
		
		if (changes == null) {
			changeSet.clear();
			
		} else {
			changeSet.removeAll(changes);
			// Clearing a generic change recomputes GENERIC, as setChange does.
			for (RecordChangeEnum change : changes) {
				if (change.isGeneric()) {
					updateGenericFlag(changeSet);
					break;
				}
			}
		}
	}

	
	///////////////////////////////////////////////////////////////////////////
	/////////// Merge with another row change tracker //////////////////////////
	
	/**
	 * Merges into this tracker the marked changes of the argument 
	 * tracker.
	 * @param foreign Tracker to be queried for marked changes.
	 */
	public void mergeFrom(RecordChangeTracker foreign) {
		
		// foreign is copied under its own lock, then merged under this one, so two trackers
		// merging into each other never hold both locks.
		RecordChangeTracker copy = new RecordChangeTracker();
		synchronized (foreign) {
			copy.globalChanges.addAll(foreign.globalChanges);
			if (foreign.keyedChanges != null) {
				copy.keyedChanges = new HashMap<Integer, Set<RecordChangeEnum>>(foreign.keyedChanges.size());
				for (Map.Entry<Integer, Set<RecordChangeEnum>> entry : foreign.keyedChanges.entrySet()) {
					copy.keyedChanges.put(entry.getKey(), EnumSet.copyOf(entry.getValue()));
				}
			}
		}
		synchronized (this) {
			// merge global flags
			globalChanges.addAll(copy.globalChanges);
			
			// then merge keyed flags into this tracker's own, key by key
			if (copy.keyedChanges != null) {
				if (keyedChanges == null) {
					keyedChanges = new HashMap<Integer, Set<RecordChangeEnum>>(2);
				}
				for (Map.Entry<Integer, Set<RecordChangeEnum>> entry : copy.keyedChanges.entrySet()) {
					Set<RecordChangeEnum> changes = keyedChanges.putIfAbsent(entry.getKey(), entry.getValue());
					if (changes != null) {
						changes.addAll(entry.getValue());
					}
				}
			}
		}
	}
}
