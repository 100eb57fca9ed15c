/*
 * Tests DeepExchangeSelectorModel. When a contract is selected, the model asks SecDefService,
 * loaded with definitions in define, for exchanges, batch resolutions and combo lookups. It builds
 * exchange entries from the answers, subscribes contracts under its own SubscriptionOwner, and
 * tells its listeners the top and deep contracts and conid lists. The stub answers later on the
 * event thread, so selects run through onEventThread. The anonymous subclass and the listener both
 * append to calls, so tests check both how many notifications there were and in what order.
 */
package trader.booktrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract;
import jclient.SubscriptionOwner;
import jclient.TradingClient;

import jsecdef.LookupResult;

import org.junit.BeforeClass;
import org.junit.Test;

import trader.common.ExchangeEntry;

public class DeepExchangeSelectorModelTest {

	/**
	 * These are the definitions the ARCA and NYSE entries of the IBM selection are expected to
	 * resolve to, as the same objects.
	 */
	static final Contract ARCA = new Contract(1000, "IBM", "STK", "ARCA", null);
	static final Contract NYSE = new Contract(1000, "IBM", "STK", "NYSE", null);

	final List<String> calls = new ArrayList<String>();
	final DeepExchangeSelectorModel model = new DeepExchangeSelectorModel() {
		// A change first records "changed" and then notifies, so each "changed" is directly
		// followed by one listener entry.
		protected void onChanged() {
			calls.add("changed");
			notifyListeners();
		}

		protected void onEntryAdded(ExchangeEntry entry) {
		}

		protected void onEntryRemoved(ExchangeEntry entry) {
			calls.add("removed");
		}

		protected void onEntryUpdated(ExchangeEntry entry) {
		}
	};
	/**
	 * This is the model's own owner; the tests use it to tell which contracts the model holds
	 * subscribed.
	 */
	final SubscriptionOwner owner = DeepExchangeSelectorModel.getSubscriptionOwner(model);

	{
		// Only the top, deep and both conid lists are recorded; book and depth are ignored.
		model.addListener((top, deep, topConids, deepConids, book, depth) -> calls.add(top + " " + deep + " " + topConids + " " + deepConids));
	}

	@BeforeClass
	public static void define() {
		// The combo is defined on CBOE and ISE but not PHLX, XYZ only on BATS, and IBM only on
		// ARCA and NYSE.
		TradingClient.getInstance().getSecDefBatch().define(ARCA, NYSE, new Contract(2000, "SPRD", "BAG", "CBOE", null),
				new Contract(2000, "SPRD", "BAG", "ISE", null), new Contract(3000, "XYZ", "STK", "BATS", null));
	}

	static Contract ibm() {
		// Of these exchanges only ARCA and NYSE have definitions, so the tests expect entries for
		// just those two.
		return new Contract(1000, "IBM", "STK", "SMART", Arrays.asList("SMART", "ARCA", "NYSE", "VWAP"));
	}

	/** Calls on the event thread, as the depth view does, and lets the answers (and those they lead to) arrive. */
	static void onEventThread(Runnable call) throws Exception {
		EventQueue.invokeAndWait(call);
		// The stub posts its answers with invokeLater, and an answer can send a new request. Two
		// empty rounds let both the first answers and the ones they lead to run before the
		// assertions.
		for (int i = 0; i < 2; i++) {
			EventQueue.invokeAndWait(() -> {
			});
		}
	}

	ExchangeEntry entry(Contract contract, String exchange) {
		return model.getEntry(contract.toConidExchange(exchange));
	}

	@Test
	public void selectResolvesEntriesInOneBatch() throws Exception {
		Contract ibm = ibm();
		onEventThread(() -> model.select(ibm));
		assertEquals("[ARCA checked selected deep, NYSE checked selected deep]",
				DeepExchangeSelectorModel.getEntries(model).toString());
		assertSame(ARCA, entry(ibm, "ARCA").getContract());
		assertTrue(ARCA.isSubscribed(owner) && NYSE.isSubscribed(owner) && ibm.isSubscribed(owner));
		// Both entries resolve in one batch, giving one "changed" and one listener entry.
		assertEquals(2, calls.size());
		assertTrue(calls.get(1).startsWith("IBM@SMART IBM@SMART [] ["));
	}

	@Test
	public void selectNullTellsListenersNone() {
		// This runs off the event thread and the listener is told NONE at once, without a
		// "changed" hook call.
		model.select(null);
		assertEquals(Arrays.asList("NONE NONE [] []"), calls);
		assertTrue(DeepExchangeSelectorModel.getEntries(model).getEntries().isEmpty());
	}

	@Test
	public void comboResolvesEachExchangeByLookup() throws Exception {
		Contract combo = new Contract(2000, "SPRD", "BAG", "SMART", Arrays.asList("CBOE", "ISE", "PHLX"));
		onEventThread(() -> model.select(combo));
		Contract cboe = entry(combo, "CBOE").getContract();
		assertEquals("CBOE", cboe.getExchange());
		assertTrue(cboe.isCombo() && cboe.isSubscribed(owner));
		// Only CBOE and ISE resolve, and each lookup answer adds one "changed".
		assertEquals(2, Collections.frequency(calls, "changed"));
		// no definition on PHLX: the entry keeps the combo, unresolved, and shows only its top
		assertSame(combo, entry(combo, "PHLX").getContract());
		assertFalse(entry(combo, "PHLX").isDeep());
		assertTrue(calls.get(calls.size() - 1).startsWith("SPRD@SMART SPRD@SMART [SPRD@SMART] ["));
		// An empty lookup answer for PHLX leaves the entry on the unresolved combo.
		new ComboLookupCallback(model, combo, "PHLX").process(new LookupResult(new ArrayList<Contract>()), null, null);
		assertSame(combo, entry(combo, "PHLX").getContract());
	}

	@Test
	public void comboAnswerForEarlierDeepContractIsDropped() throws Exception {
		onEventThread(() -> {
			// the first answers arrive after the second select
			model.select(new Contract(2000, "SPRD", "BAG", "SMART", Arrays.asList("CBOE", "ISE")));
			// Both selects run in one event-thread task, so the first select's answers arrive
			// after the second. Those answers are dropped, leaving only the second select's two
			// changes.
			model.select(new Contract(2000, "SPRD", "BAG", "SMART", Arrays.asList("CBOE", "ISE")));
		});
		assertEquals(2, Collections.frequency(calls, "changed"));
	}

	@Test
	public void exchangesAnswerForEarlierTopContractIsDropped() throws Exception {
		Contract xyz = new Contract(3000, "XYZ", "STK", "SMART", null);
		onEventThread(() -> {
			model.select(xyz);
			// The exchange answer for XYZ arrives after the selection is cleared. It is ignored:
			// nothing is subscribed and no entry is built.
			model.select(null);
		});
		assertEquals(Arrays.asList("NONE NONE [] []"), calls);
		assertFalse(xyz.isSubscribed(owner));
		assertTrue(DeepExchangeSelectorModel.getEntries(model).getEntries().isEmpty());
	}

	@Test
	public void selectLooksUpExchangesFirst() throws Exception {
		onEventThread(() -> model.select(new Contract(3000, "XYZ", "STK", "SMART", null)));
		// XYZ carries no exchange list, so the exchanges come from the lookup: BATS, its only
		// definition.
		assertEquals(Arrays.asList("BATS"), DeepExchangeSelectorModel.getDeepConid(model).getExchanges());
		assertEquals("[BATS checked selected deep]", DeepExchangeSelectorModel.getEntries(model).toString());
	}

	@Test
	public void updateSelectionFiltersExchanges() throws Exception {
		Contract ibm = ibm();
		Contract direct = new Contract(1000, "IBM", "STK", "NYSE", Arrays.asList("SMART", "ARCA", "NYSE", "BATS"));
		// The deep contract is on NYSE, so only the NYSE entry is checked. ARCA is kept but
		// unchecked, BATS is filtered out, and nothing is subscribed for NONE.
		onEventThread(() -> model.updateSelection(ibm, direct, Arrays.asList("ARCA", "NYSE")));
		assertEquals("[ARCA deep, NYSE checked selected deep]", DeepExchangeSelectorModel.getEntries(model).toString());
		assertTrue(ibm.isSubscribed(owner) && direct.isSubscribed(owner));
		assertFalse(Contract.NONE.isSubscribed(owner));
	}

	@Test
	public void prepareEntriesBuildsAggregate() throws Exception {
		model.select(null);
		// With nothing selected, there is nothing to prepare.
		assertFalse(model.prepareEntries(true));
		model.reset();
		onEventThread(() -> model.select(ibm()));
		assertTrue(model.prepareEntries(true));
		ExchangeEntry smart = model.getSmartEntry();
		assertEquals("SMART checked selected deep of [ARCA checked selected deep, NYSE checked selected deep]", smart.toString());
		// The SMART entry object is reused. After this call the exchange entries are no longer
		// checked, and SMART sits at the end of the entries.
		assertTrue(model.prepareEntries(false));
		assertSame(smart, model.getSmartEntry());
		assertEquals("[ARCA selected deep, NYSE selected deep, SMART checked selected deep of [ARCA selected deep, NYSE selected deep]]",
				DeepExchangeSelectorModel.getEntries(model).toString());
		model.setSuspended(true);
		// A suspended model prepares nothing even with a selection.
		assertFalse(model.prepareEntries(true));
	}

	@Test
	public void pendingUpdateNotifiesOnChange() throws Exception {
		onEventThread(() -> model.select(ibm()));
		calls.clear();
		model.setPendingUpdate(false);
		model.setPendingUpdate(true);
		model.setPendingUpdate(true);
		model.setPendingUpdate(false);
		// Of the four calls, only the change to true and the change back to false notify. While
		// pending, listeners are told NONE, and the IBM selection is reported again afterwards.
		assertEquals(2, calls.size());
		assertEquals("NONE NONE [] []", calls.get(0));
		assertTrue(calls.get(1).startsWith("IBM@SMART IBM@SMART [] ["));
	}

	@Test
	public void destroyAndResetReleaseContracts() throws Exception {
		Contract ibm = ibm();
		onEventThread(() -> model.select(ibm));
		ExchangeEntry arca = entry(ibm, "ARCA");
		// Each entry subscribes its resolved contract under itself as owner, separately from the
		// model's own subscription.
		assertTrue(ARCA.isSubscribed(arca));
		// Destroying entries releases only the entries' subscriptions and fires "removed" once
		// each for ARCA and NYSE. Reset then releases the model's subscriptions as well.
		model.destroyEntries();
		assertFalse(ARCA.isSubscribed(arca));
		assertTrue(ARCA.isSubscribed(owner));
		assertEquals(2, Collections.frequency(calls, "removed"));
		model.reset();
		assertTrue(DeepExchangeSelectorModel.getEntries(model).getEntries().isEmpty());
		assertFalse(ARCA.isSubscribed(owner) || ibm.isSubscribed(owner));
		calls.clear();
		model.notifyListeners();
		assertTrue(calls.isEmpty());
	}

	@Test
	public void resolvedContractWithoutEntryIsReleased() throws Exception {
		onEventThread(() -> model.select(ibm()));
		Contract other = new Contract(1000, "IBM", "STK", "IEX", null);
		other.subscribe(owner);
		// The resolved pair on IEX has no matching entry, so the callback releases its
		// subscription instead of adding an entry.
		new DeepBagCallback(model).onContracts(new Contract[] { other });
		assertFalse(other.isSubscribed(owner));
		assertNull(entry(other, "IEX"));
	}

	@Test
	public void supportsExchangeTable() {
		Contract stock = ibm();
		Contract efp = new Contract(1, "E", "BAG", "IBEFP", null);
		// These four are supported for both the stock and the IBEFP combo.
		for (String exchange : Arrays.asList("VWAP", "MIBSX", "IBSX", "IBCX")) {
			assertTrue(DeepExchangeSelectorModel.supportsExchange(stock, exchange));
			assertTrue(DeepExchangeSelectorModel.supportsExchange(efp, exchange));
		}
		// ONE is accepted only for the combo on IBEFP, not for the stock or a SMART combo, and
		// ARCA is not in the table for the stock.
		assertTrue(DeepExchangeSelectorModel.supportsExchange(efp, "ONE"));
		assertFalse(DeepExchangeSelectorModel.supportsExchange(stock, "ONE"));
		assertFalse(DeepExchangeSelectorModel.supportsExchange(new Contract(1, "E", "BAG", "SMART", null), "ONE"));
		assertFalse(DeepExchangeSelectorModel.supportsExchange(stock, "ARCA"));
	}
}
