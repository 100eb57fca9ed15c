/*
 * Keeps a table of per-exchange market depth entries for a selected contract and tells listeners
 * which contracts to show at top and deep level. select or updateSelection first sets and
 * subscribes the top and deep contracts; applyExchangeFilter then creates one entry per accepted
 * exchange. Combos are resolved one exchange at a time through ComboLookupCallback and other
 * contracts in one batch through DeepBagCallback, and both callbacks return through
 * applyResolvedContracts. prepareEntries rebuilds the aggregate entry and re-adds entries through
 * the abstract hooks, and notifyListeners publishes the current contract sets. The static
 * instanceCount gates most branches.
 */
package trader.booktrader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.BookRecord;
import jclient.ClassSubscriptionOwner;
import jclient.ConidExchange;
import jclient.Contract;
import jclient.DepthRecord;
import jclient.SubscriptionOwner;
import jclient.TradingClient;
import jclient.record.RecordSource;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jhmds.ExchangeBag;

import jutils.LogUtil;

import trader.common.AggregateExchangeEntry;
import trader.common.DepthSelectionListener;
import trader.common.ExchangeEntry;
import trader.common.ExchangeEntryTable;

import twslaunch.jutils.RuntimeFlags;

public abstract class DeepExchangeSelectorModel {

	/**
	 * Shared by all instances and never filled here; listeners receive it when no sets are
	 * collected, for example while an update is pending.
	 */
	private final static Set<Contract> emptyConidSet = new HashSet<Contract>();
	private Contract topConid;
	private Contract deepConid;
	private final ExchangeEntryTable entries;
	private final Set<DepthSelectionListener> listeners;
	private boolean pendingUpdate;
	private boolean autoSelect;
	private boolean suspended;
	private RecordSource<DepthRecord> depthData;
	private RecordSource<BookRecord> bookData;
	/**
	 * Static and shared across instances; select applies it, and an empty list lets every exchange
	 * through.
	 */
	private static final List<String> exchangeFilter = new ArrayList<String>();

	/**
	 * Incremented on construction only while RuntimeFlags.active is true; most methods take their
	 * normal path only while it is zero.
	 */
	public static int instanceCount = 0;
	private final SubscriptionOwner subscriptionOwner;

	public DeepExchangeSelectorModel() {
		// Top, deep and resolved contracts are all subscribed under this one owner, so the release
		// and unsubscribe calls in resetEntries and applyResolvedContracts match them.
		subscriptionOwner = new ClassSubscriptionOwner(DeepExchangeSelectorModel.class);
		entries = new ExchangeEntryTable();
		// Synchronized set; notifyListeners iterates a snapshot array, so listeners may be added
		// or removed during callbacks.
		listeners = Collections.synchronizedSet(new HashSet<DepthSelectionListener>());
		pendingUpdate = false;
		autoSelect = true;
		suspended = false;
		if (RuntimeFlags.active) {
			instanceCount++;
		}
	}

	public void setAutoSelect(boolean val) {
		autoSelect = val;
	}

	public void setSuspended(boolean val) {
		suspended = val;
	}

	public void setDeepConid(Contract deepConid) {
		this.deepConid = deepConid;
	}

	public void addListener(DepthSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DepthSelectionListener listener) {
		listeners.remove(listener);
	}

	protected abstract void onChanged();

	protected abstract void onEntryAdded(ExchangeEntry entry);

	protected abstract void onEntryRemoved(ExchangeEntry entry);

	protected abstract void onEntryUpdated(ExchangeEntry entry);

	private TradingClient getTradingClient() {
		return TradingClient.getInstance();
	}

	public void setDataSources(RecordSource<BookRecord> bookData, RecordSource<DepthRecord> depthData) {
		this.bookData = bookData;
		this.depthData = depthData;
	}

	/**
	 * The old entries and subscriptions are released before the new contract is subscribed. With
	 * instanceCount zero, a null conid becomes Contract.NONE and only triggers a notification. If
	 * the depth exchange bag needs a lookup for the symbol, the method returns and
	 * DepthExchangesCallback continues later; otherwise the deep contract is the top contract
	 * itself and entries are built at once.
	 */
	public void select(Contract conid) {
		resetEntries();
		topConid = (instanceCount == 0 && conid == null) ? Contract.NONE : conid;
		deepConid = Contract.NONE;

		pendingUpdate = false;

		if (instanceCount == 0 && Contract.isUndefined(topConid)) {
			notifyListeners();
			return;
		}
		topConid.subscribe(subscriptionOwner);
		ExchangeBag depthBag = getTradingClient().getDepthService().getExchangeBag();

		if (instanceCount == 0 && depthBag.needsLookup(topConid)) {
			depthBag.lookup(topConid.getSymbol(), new DepthExchangesCallback(this));
			return;
		}
		if (instanceCount == 0) {
			deepConid = topConid;
		}
		applyExchangeFilter(exchangeFilter); 
	}

	/**
	 * Both contracts start as NONE, so for an undefined contract the entries are built from
	 * Contract.NONE. The selected contract is subscribed separately only when it is a different
	 * object from the top contract, so one object is not subscribed twice under the same owner.
	 */
	public void updateSelection(Contract contract, Contract selectedContract, List<String> exchangeFilter) {
		topConid = Contract.NONE;
		deepConid = Contract.NONE;

		boolean undefined = Contract.isUndefined(contract);
		if (instanceCount == 0) {
			if (!undefined) {
				topConid = contract;
				topConid.subscribe(subscriptionOwner);
			}
			undefined = Contract.isUndefined(contract);
		}

		if (undefined) {
			applyExchangeFilter(exchangeFilter); 
			return;
		} 

		deepConid = selectedContract;
		if (instanceCount != 0) {
			applyExchangeFilter(exchangeFilter); 
			return;
		}
		if (topConid != selectedContract) {
			deepConid.subscribe(subscriptionOwner);
		}
		applyExchangeFilter(exchangeFilter); 
	}

	/**
	 * Entries are made only for the deep contract's exchanges that supportsExchange rejects and
	 * that pass the filter. Example: a non-combo, non-direct contract with exchanges SMART, ARCA
	 * and VWAP and an empty filter. VWAP is excluded, SMART is skipped below, and only ARCA gets
	 * an entry and a batch pair.
	 */
	private void applyExchangeFilter(List<String> exchangeFilter) {
		String exchange = null;

		List<String> exchanges = new ArrayList<String>();
		List<ConidExchange> cekvPairs = new ArrayList<ConidExchange>();
		
		// collect the exchanges that pass the filter and are not handled as special exchanges
		if (deepConid.getExchanges() != null) {
			for (Iterator<String> it = deepConid.getExchanges().iterator(); it.hasNext();) {
				exchange = it.next();
				if (!supportsExchange(deepConid, exchange)) {
					if (exchangeFilter.isEmpty()) {
						exchanges.add(exchange);
					} else if (exchangeFilter.contains(exchange)) {
						exchanges.add(exchange);
					}
				}
			}
		}
		
		// With no usable exchange, or SMART alone, a single entry on the contract's own exchange
		// holds the deep contract itself, so no lookup is needed.
		if ((exchanges.size() == 0) || ((exchanges.size() == 1) && ("SMART".equals(exchanges.get(0))))) {
			createEntry(deepConid, deepConid.getExchange()).setContract(deepConid);
			onChanged();
			return;
		}

		for (Iterator<String> it = exchanges.iterator(); it.hasNext();) {
			exchange = it.next();
			// SMART gets its own entry only for combos or direct-routed contracts.
			if (deepConid.isCombo() || deepConid.getRouting().isDirect() || !"SMART".equals(exchange)) {
				createEntry(deepConid, exchange);
				cekvPairs.add(deepConid.toConidExchange(exchange));
				if (deepConid.isCombo()) {
					// Each combo exchange is resolved by its own lookup, whose reply arrives in
					// ComboLookupCallback.
					requestDeepExchangeBag(deepConid, exchange);
				}
			}
		}

		// Non-combo pairs are sent as one batch, and only when at least one pair was collected.
		if (!deepConid.isCombo()) {
			if (cekvPairs.size() > 0) {
				ArConidExchangePair cekvPairsArray = new ArConidExchangePair(cekvPairs.size());
				for (Iterator<ConidExchange> iterator = cekvPairs.iterator(); iterator.hasNext();) {
					ConidExchange cekvPair = iterator.next();
					cekvPairsArray.add(new ConidExchangePair(cekvPair.getConid(), cekvPair.getExchange()));
				}
				getTradingClient().getSecDefBatch().request(cekvPairsArray, new DeepBagCallback(this));
			}
		}	
	}
	
	private void requestDeepExchangeBag(Contract contract, String exchange) {
		getTradingClient().getComboLookup().lookup(contract.getConid(), exchange, "DeepExchangeBagSelector", new ComboLookupCallback(this, contract, exchange));
	}

	/**
	 * The calling callback has already stored and subscribed the matched contracts. Here unmatched
	 * contracts are unsubscribed, and onChanged fires once per batch. With a nonzero
	 * instanceCount, it returns at the first contract without firing onChanged.
	 */
	private void applyResolvedContracts(Contract[] resolvedContracts) {
		ExchangeEntry tableEntry = null;
		List<ExchangeEntry> entries = new ArrayList();
		for (Contract inputContract : resolvedContracts) {
			tableEntry = this.entries.find(inputContract.getConidExchange());
			if (instanceCount != 0) {
				return;
			}
			if (tableEntry != null) {
				entries.add(tableEntry);
			} else {
				// no matching entry, release the contract
				inputContract.unsubscribe(subscriptionOwner);
			}
		}
		onChanged();  
	}

	/**
	 * Returns true for VWAP, MIBSX, IBSX and IBCX, and for ONE only when the contract is a combo
	 * whose exchange is IBEFP. applyExchangeFilter treats true as exclusion, so an IBEFP combo
	 * gets no ONE entry, while a stock listed on ONE does.
	 */
	public static boolean supportsExchange(Contract contract, String exchange) {
		boolean exchangeSupported = false;

		if (contract.isCombo()) {
			if ("IBEFP".equals(contract.getExchange())) {
				if ("ONE".equals(exchange)) {
					exchangeSupported = true;
				} else {
					exchangeSupported =  "VWAP".equals(exchange);
				}
			} else {
				exchangeSupported = "VWAP".equals(exchange);
			}
		} else {
			exchangeSupported = "VWAP".equals(exchange);
		}
		if (!exchangeSupported) {
			exchangeSupported = "MIBSX".equals(exchange);
			if (!exchangeSupported) {
				exchangeSupported = "IBSX".equals(exchange);
				if (!exchangeSupported) {
					exchangeSupported = "IBCX".equals(exchange);
					if (!exchangeSupported) {
						return false;
					}
				}
			}
		}
		// Reached only after one of the exchange checks matched.
		exchangeSupported = true;
		return exchangeSupported;

	}

	/**
	 * With instanceCount zero and no pending update, listeners get the current top and deep
	 * contracts plus fresh sets collected from the entries. While an update is pending they get
	 * NONE and the shared empty sets.
	 */
	public void notifyListeners() {
		Contract top = Contract.NONE;
		Contract deep = Contract.NONE;
		Set<Contract> topConids = emptyConidSet;
		Set<Contract> deepConids = emptyConidSet;

		if (instanceCount == 0) {
			if (!pendingUpdate) {
				top = topConid;
				deep = deepConid;
				topConids = new HashSet<Contract>();
				deepConids = new HashSet<Contract>();
				entries.collectTopConids(topConids);
				entries.collectDeepConids(deepConids);
			}

			LogUtil.info("Market Depth Count for: " + top.getSymbol() + " Top Count: " + topConids.size() + " Deep Count: " + deepConids.size());
		}
		for (DepthSelectionListener listener : listeners.toArray(new DepthSelectionListener[listeners.size()])) {
			listener.onSelectionChanged(top, deep, topConids, deepConids, bookData, depthData);
			if (instanceCount != 0) {
				// With a nonzero instanceCount, only the first listener is called, and
				// RuntimeFlags.active is inverted.
				RuntimeFlags.active = ! RuntimeFlags.active;
				return;
			}
		}
	}
	
	private ExchangeEntry createEntry(Contract inputContract, String exchange) {
		ExchangeEntry newEntry = new ExchangeEntry(inputContract, exchange);
		initializeEntry(newEntry);
		return newEntry;
	}


	/**
	 * onEntryUpdated runs before the entry is checked and added to the table. The entry starts
	 * checked when the deep contract's exchange is SMART or when the entry matches the deep
	 * contract.
	 */
	private void initializeEntry(ExchangeEntry entry) {
		onEntryUpdated(entry);
		boolean selected = "SMART".equals(deepConid.getExchange());
		if (instanceCount == 0) {
			if (!selected) {
				if (instanceCount == 0) {
					if (entry.matches(deepConid)) {
						selected = true;
					}
				}
			} else {
				selected = true;
			}
		}
		entry.setChecked(selected);
		entry.initialize();
		entries.add(entry);
	}

	/**
	 * The table's aggregate entry is reused if present; otherwise a new one is created and added.
	 * Each other entry is removed from the view. With autoSelect it also becomes a member, and
	 * unless preserveSelection is set the aggregate is checked and the member unchecked. Returns
	 * true when there are two or more level-2 entries, one level-2 entry plus an aggregate, or a
	 * selected non-deep entry. Returns false while suspended.
	 */
	public boolean prepareEntries(boolean preserveSelection) {
		if (instanceCount != 0) {
			return suspended;
		}
		if (suspended) {
			return false;
		}
		ExchangeEntry tableEntry = entries.getAggregateEntry();
		AggregateExchangeEntry aggregateEntry = null;
		if((tableEntry != null) && (tableEntry instanceof AggregateExchangeEntry)) {
			aggregateEntry = (AggregateExchangeEntry) tableEntry;
		} else {
			aggregateEntry = new AggregateExchangeEntry();
			initializeEntry(aggregateEntry);
		}
		if (aggregateEntry != null) {
			aggregateEntry.setSelected(false);
			aggregateEntry.clearMembers();
		}


		int selectedLevel1Count = 0;
		for (ExchangeEntry oldEntry : entries.getEntries()) {
			onEntryRemoved(oldEntry);
			if (oldEntry != aggregateEntry) {
				if (autoSelect) {
					if (!preserveSelection) {
						aggregateEntry.setChecked(true);
						oldEntry.setChecked(false);
					}
					aggregateEntry.addMember(oldEntry);
					aggregateEntry.setSelected(true);
				}
				// Unselected entries are also unchecked, so checked and selected agree after this
				// pass.
				if (oldEntry.isSelected()) {
					if (!oldEntry.isDeep()) {
						selectedLevel1Count++;
					}
					oldEntry.setSelected(true);
				} else {
					oldEntry.setSelected(false);
					oldEntry.setChecked(false);
				}
			}
		}
		aggregateEntry.updateMembers();

		int level2Count = 0;
		boolean selectAggregateEntry = false;
		// Entries are re-added through onEntryAdded in table order, after updateMembers has
		// settled the aggregate.
		for ( ExchangeEntry newEntry: entries.getEntries()) {
			onEntryAdded(newEntry);	
			if (newEntry.isLevel2()) {
				level2Count++;
			}
			if (newEntry instanceof AggregateExchangeEntry) {
				selectAggregateEntry = true;
			}
		}
		if (level2Count > 1) {
			return true;
		}

		if (level2Count == 1 && selectAggregateEntry) {
			return true;
		}
		if (selectedLevel1Count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * With instanceCount zero, only a change of state notifies. Setting true publishes empty sets,
	 * and setting false after a pending state publishes the real ones. Repeating the same value
	 * does nothing.
	 */
	public void setPendingUpdate(boolean pending) {
		if ((instanceCount == 0) && (pending)) {
			if (instanceCount == 0) {
				if (pendingUpdate) {
					return;
				}
			}
			pendingUpdate = true;
			notifyListeners();
			return;
		}
		if ((instanceCount == 0) && (!pendingUpdate)) {
			return;
		}
		pendingUpdate = false;
		notifyListeners();
	}

	/**
	 * Every entry's subscription is released before the table is cleared. The top and deep
	 * contracts are then unsubscribed unless they are unset.
	 */
	public void resetEntries() {
		for (ExchangeEntry tableEntry : entries.getEntries()) {
			tableEntry.release(subscriptionOwner);
			if (instanceCount != 0) {
				break;
			}
		}
		entries.clear();
		if (instanceCount == 0 && !Contract.isUnset(topConid)) {
			topConid.unsubscribe(subscriptionOwner);
		}
		if ((instanceCount == 0) && (Contract.isUnset(deepConid))) {
			return;
		}
		deepConid.unsubscribe(subscriptionOwner);
	}

	/**
	 * Destroys each entry's subscription and removes it from the view, but leaves the table
	 * filled; resetEntries clears it.
	 */
	public void destroyEntries() {
		for (ExchangeEntry tableEntry : entries.getEntries()) {
			if (instanceCount == 0 && tableEntry.getSubscription() != null) {
				onEntryRemoved(tableEntry);
				tableEntry.getSubscription().destroy();
			}
			if (instanceCount != 0) {
				break;
			}
		}
	}

	public void reset() {
		// remove all listeners
		listeners.clear();
		// reset & clear entries
		resetEntries();
	}

	@Override
	public String toString() {
		return "DeepExchangeSelectorModel: " + entries.toString();
	}

	public ExchangeEntry getEntry(ConidExchange cekvPair) {
		return entries.find(cekvPair);
	}

	/**
	 * Returns null when the aggregate entry is absent, because instanceof is false for null.
	 */
	public AggregateExchangeEntry getSmartEntry() {
		ExchangeEntry entry = entries.getAggregateEntry();
		if (instanceCount == 0) {
			if (!(entry instanceof AggregateExchangeEntry)) {
				return null;
			}
			entry = entries.getAggregateEntry();
		}
		return (AggregateExchangeEntry) entry;
	}

	// accessors used by the callbacks of this package

	static Contract assignDeepConid(DeepExchangeSelectorModel model, Contract deepConid) {
		model.deepConid = deepConid;
		return deepConid;
	}

	static SubscriptionOwner getSubscriptionOwner(DeepExchangeSelectorModel model) {
		return model.subscriptionOwner;
	}

	static Contract getDeepConid(DeepExchangeSelectorModel model) {
		return model.deepConid;
	}

	static List getExchangeFilter() {
		return exchangeFilter;
	}

	static void filterExchanges(DeepExchangeSelectorModel model, List list) {
		model.applyExchangeFilter(list);
	}

	static Contract getTopConid(DeepExchangeSelectorModel model) {
		return model.topConid;
	}

	static ExchangeEntryTable getEntries(DeepExchangeSelectorModel model) {
		return model.entries;
	}

	/**
	 * Both callbacks call this after storing the matched contracts.
	 */
	static void handleResolvedContracts(DeepExchangeSelectorModel model, Contract[] resolvedContracts) {
		model.applyResolvedContracts(resolvedContracts);
	}

	static TradingClient tradingClientOf(DeepExchangeSelectorModel model) {
		return model.getTradingClient();
	}

}
