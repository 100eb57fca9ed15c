package trader.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jclient.ConidExchange;
import jclient.Contract;

/**
 * The exchange entries of a depth selection, in the order they were added.
 */
public class ExchangeEntryTable {

	private final List<ExchangeEntry> entries = new ArrayList<ExchangeEntry>();

	public void add(ExchangeEntry entry) {
		entries.add(entry);
	}

	public List<ExchangeEntry> getEntries() {
		return entries;
	}

	public void clear() {
		entries.clear();
	}

	/** The entry of the conid on the exchange, or null. */
	public ExchangeEntry find(ConidExchange conidExchange) {
		for (ExchangeEntry entry : entries) {
			if (entry.getConidExchange().equals(conidExchange)) {
				return entry;
			}
		}
		return null;
	}

	/** The aggregate entry, or null. */
	public ExchangeEntry getAggregateEntry() {
		for (ExchangeEntry entry : entries) {
			if (entry instanceof AggregateExchangeEntry) {
				return entry;
			}
		}
		return null;
	}

	/** Adds the contracts of the selected entries that are not resolved: only their top is shown. */
	public void collectTopConids(Set<Contract> conids) {
		collect(conids, false);
	}

	/** Adds the contracts of the selected resolved entries: their book is shown. */
	public void collectDeepConids(Set<Contract> conids) {
		collect(conids, true);
	}

	private void collect(Set<Contract> conids, boolean deep) {
		for (ExchangeEntry entry : entries) {
			if (entry.isSelected() && entry.isDeep() == deep && !Contract.isUnset(entry.getContract())) {
				conids.add(entry.getContract());
			}
		}
	}

	@Override
	public String toString() {
		return entries.toString();
	}
}
