/*
 * Exercises ChildOrders, the orders attached to one parent ClientOrder: attaching and detaching
 * children, drafts, the OCO group, copying attributes to children, matcher queries and the order
 * defaults it reports. Orders come from static helpers and register in the ClientServices
 * singleton, so tests read group registrations and server acks from that shared state.
 */
package jclient.order;

import static jattrib.attribs.hedging.HedgingTypeEnum.*;
import static jfix.FixOrderState.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jattrib.AttribContext;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.scale.UseParentTradePrice;
import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.Contract;
import jclient.OrderMatcher;
import jclient.OrderServer;
import jclient.OrderSources;
import jfix.FixSides;
import jibtypes.OrderKind;
import jsetting.OrderDefaultLink;

import org.junit.Test;

public class ChildOrdersTest
{
	private static final Contract CONTRACT = new Contract(7, "TST", "STK", "SMART", null);
	private static final String LMT = OrderTypeHolder.LIMIT, MKT = OrderTypeHolder.MARKET;
	/**
	 * Shared across tests so every order gets a fresh key, with order id 9000 plus the key.
	 */
	private static int nextKey = 100;

	private static ClientOrder order(String type)
	{
		int key = nextKey++;
		ClientOrder order = new ClientOrder(key, 9000 + key, CONTRACT);
		order.attributes().set(OrderTypeHolder.INSTANCE, type);
		return order;
	}

	private static ClientOrder hedge(HedgingTypeEnum type)
	{
		ClientOrder order = order(LMT);
		order.attributes().setHedgingType(type);
		order.attributes().setHedged(true);
		return order;
	}

	/** Counts the changes the order's observers are told of. */
	private static int[] changes(ClientOrder order)
	{
		int[] n = new int[1];
		// A one-element array so the lambda can count every observer notification.
		order.addObserver((o, arg) -> n[0]++);
		return n;
	}

	private static List<ClientOrder> registered(ClientOrder order)
	{
		// The OCA group list registered for the order, or null when it has none, as the grouped
		// case shows.
		return ClientServices.instance().orders().ocaGroups().find(order);
	}

	@Test
	public void attachJoinsParentGroupAndLinksAndReversesSide()
	{
		ClientOrder parent = order(LMT);
		int[] changes = changes(parent);
		parent.setSide(FixSides.SELL);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder child = order(LMT);
		ClientOrder grouped = order(LMT);
		grouped.attributes().setOcaGroup("own-" + grouped.getKey().id());
		kids.attachChild(child);
		kids.attachChild(grouped);

		// A child without a group takes the parent's key id as its group and is registered alone;
		// one with its own group keeps it and is not registered.
		assertEquals(String.valueOf(parent.getKey().id()), child.attributes().getOcaGroup());
		assertEquals(Arrays.asList(child), registered(child));
		assertEquals("own-" + grouped.getKey().id(), grouped.attributes().getOcaGroup());
		assertNull(registered(grouped));
		assertEquals(Arrays.asList(child, grouped), parent.getChildren());
		assertEquals(FixSides.BUY, child.getSide());
		assertEquals(2, changes[0]);

		kids.detachChild(child);
		assertFalse(kids.containsChild(child));
	}

	@Test
	public void attachRejectsNullAndParentItself()
	{
		ClientOrder parent = order(LMT);
		int[] changes = changes(parent);
		ChildOrders kids = new ChildOrders(parent);
		kids.attachChild(null);
		kids.attachChild(parent);
		assertTrue(kids.isEmpty());
		// Neither null nor the parent itself is attached, and the parent hears nothing.
		assertEquals(0, changes[0]);
	}

	@Test
	public void detachKeepsOnlySubmittedHedgeChildOfSubmittedParent()
	{
		ClientOrder parent = order(LMT);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder submitted = hedge(HEDGE);
		ClientOrder unsent = hedge(BRACKET);
		kids.attachChild(submitted);
		kids.attachChild(unsent);
		parent.setFixState(WORKING);
		submitted.setFixState(WORKING);

		// With the parent WORKING, detaching keeps the WORKING hedge child and drops the unsent
		// bracket one.
		kids.detachChild(submitted);
		kids.detachChild(unsent);
		assertTrue(kids.containsChild(submitted));
		assertFalse(kids.containsChild(unsent));
	}

	@Test
	public void trailingKeyReleasedWithLastChildOfUnsubmittedParent()
	{
		ClientOrder parent = order(LMT);
		int key = parent.trailingKeys().allocate();
		parent.attributes().set(TrailingKeyAttrib.INSTANCE, key);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder first = order(LMT);
		ClientOrder last = order(LMT);
		first.attributes().set(TrailingKeyAttrib.INSTANCE, 99);
		kids.attachChild(first);
		kids.attachChild(last);

		// The first child loses its own trailing key 99 while the parent keeps its key; detaching
		// the last child releases the parent's key, so allocate hands the same number out again.
		kids.detachChild(first);
		assertNull(first.getTrailingKey());
		assertEquals(Integer.valueOf(key), parent.getTrailingKey());
		kids.detachChild(last);
		assertNull(parent.getTrailingKey());
		assertEquals(key, parent.trailingKeys().allocate());
	}

	@Test
	public void draftsJoinParentGroupAndDoneOnesArePruned()
	{
		ClientOrder parent = order(LMT);
		int[] changes = changes(parent);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder draft = order(LMT);
		ClientOrder hedgeDraft = hedge(HEDGE);
		ClientOrder done = order(LMT);
		done.setFixState(FILLED);
		kids.addDraft(draft);
		kids.addDraft(draft);
		kids.addDraft(hedgeDraft);
		kids.addDraft(done);
		kids.addDraft(parent);

		// The repeated draft, the FILLED order and the parent itself are not counted, and the
		// parent gets two notices in all.
		assertEquals(2, kids.getDraftCount());
		assertEquals(2, changes[0]);
		// Drafts take the parent's order id as their group, where attached children take its key
		// id; the hedge draft gets none.
		assertEquals(String.valueOf(parent.getOrderId()), draft.attributes().getOcaGroup());
		assertNull(hedgeDraft.attributes().getOcaGroup());
		assertTrue(kids.anyDraftMatches(ChildOrders.marketMatcher));

		hedgeDraft.setFixState(FILLED);
		draft.setFixState(WORKING);
		// Once the hedge draft is FILLED it drops out of the count, while the WORKING draft stays
		// counted but no longer matches marketMatcher.
		assertFalse(kids.anyDraftMatches(ChildOrders.marketMatcher));
		assertEquals(1, kids.getDraftCount());
		kids.removeDraft(draft);
		assertTrue(kids.isDraftsEmpty());
	}

	@Test
	public void ocoTagBuiltFromParentOrderIdAndTakenByParentOnlyForLocalOrder()
	{
		ClientOrder parent = order(LMT);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder external = order(LMT);
		external.setSource(OrderSources.API);
		ClientOrder local = order(LMT);
		// The OCO tag is "oco-" plus the parent's order id.
		String tag = "oco-" + parent.getOrderId();

		// An API-sourced OCO order takes the tag but the parent does not; the first local one
		// makes the parent take it and register alone.
		kids.addOco(external);
		assertEquals(tag, external.attributes().getOcaGroup());
		assertNull(parent.attributes().getOcaGroup());
		kids.addOco(local);
		assertEquals(tag, parent.attributes().getOcaGroup());
		assertEquals(Arrays.asList(parent), registered(parent));
		assertTrue(ChildOrders.isOcoOwned(parent));
	}

	@Test
	public void ocoOrdersPrunedRemovedAndVisited()
	{
		ClientOrder parent = order(LMT);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder local = order(LMT);
		ClientOrder moved = order(LMT);
		ClientOrder external = order(LMT);
		external.setSource(OrderSources.API);
		kids.addOco(local);
		kids.addOco(moved);
		kids.addOco(external);
		List<ClientOrder> unlinked = new ArrayList<>();
		kids.forEachUnlinked(unlinked::add);
		kids.forEachOco(unlinked::add);
		// forEachUnlinked visits only the two local OCO orders and forEachOco visits all three,
		// each in the order added.
		assertEquals(Arrays.asList(local, moved, local, moved, external), unlinked);
		assertTrue(kids.isOcoPending());

		moved.attributes().setOcaGroup("elsewhere");
		kids.pruneOco();
		assertEquals(2, kids.getOcoCount());
		kids.removeOco(local);
		// The parent keeps the tag while external is still in the group, and isOcoPending turns
		// false once no local OCO order is left.
		assertEquals("oco-" + parent.getOrderId(), parent.attributes().getOcaGroup());
		assertFalse(kids.isOcoPending());
		kids.removeOco(external);
		assertNull(parent.attributes().getOcaGroup());

		kids.addOco(local);
		kids.clearOcoState();
		assertTrue(kids.isOcoEmpty());

		// a parent with its own group keeps it while an OCO order is still in it
		ClientOrder grouped = order(LMT);
		grouped.attributes().setOcaGroup("G");
		ChildOrders groupKids = new ChildOrders(grouped);
		ClientOrder a = order(LMT);
		groupKids.addOco(a);
		groupKids.addOco(order(LMT));
		groupKids.removeOco(a);
		assertEquals("G", grouped.attributes().getOcaGroup());
	}

	@Test
	public void applyToChildrenAttributeRefreshAndHedgeLinks()
	{
		OrderServer server = new OrderServer();
		// Connects a recording server so updateHedgeLinks can be checked through its acks.
		ClientServices.instance().trading().connect(server);
		ClientOrder parent = order(MKT);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder plain = order(LMT);
		ClientOrder hedge = hedge(HEDGE);
		ClientOrder bracket = hedge(BRACKET);
		ClientOrder sent = order(LMT);
		for (ClientOrder c : Arrays.asList(plain, hedge, bracket, sent))
			kids.attachChild(c);
		sent.setFixState(WORKING);
		parent.attributes().set(LimitPriceHolder.INSTANCE, 5.0);
		AttribContext hedgeValues = new AttribContext();
		hedgeValues.set(UseParentTradePrice.INSTANCE, true);

		// The parent's limit price 5.0 is copied to unsent children only, so the WORKING one keeps
		// none, and the hedge values reach the HEDGE child.
		kids.applyToChildren(LimitPriceHolder.INSTANCE.getId(), hedgeValues);
		assertEquals(5.0, plain.attributes().get(LimitPriceHolder.INSTANCE));
		assertNull(sent.attributes().get(LimitPriceHolder.INSTANCE));
		assertTrue(UseParentTradePrice.isSet(hedge));

		kids.applyAttribute(UseParentTradePrice.INSTANCE);
		// Applying UseParentTradePrice leaves the hedge child's type at HEDGE with no
		// ChildHedgeOrder flag.
		assertEquals(HEDGE, hedge.attributes().getHedgingType());
		assertFalse(hedge.attributes().has(ChildHedgeOrder.INSTANCE));
		assertEquals(LMT, bracket.attributes().get(OrderTypeHolder.INSTANCE));
		kids.applyAttribute(OrderTypeHolder.INSTANCE);
		assertEquals(MKT, bracket.attributes().get(OrderTypeHolder.INSTANCE));
		parent.setKind(OrderKind.K);
		hedge.attributes().setHedgingType(HEDGE);
		kids.applyAttribute(OrderTypeHolder.INSTANCE);
		// With the parent's kind set to OrderKind.K, applying the order type again swaps the hedge
		// child's hedging type for the ChildHedgeOrder flag.
		assertFalse(hedge.attributes().has(HedgingType.INSTANCE));
		assertEquals(true, hedge.attributes().get(ChildHedgeOrder.INSTANCE));

		int[] changes = changes(sent);
		kids.refreshChildren();
		// Only the WORKING child's observer is counted here, and it hears one refresh.
		assertEquals(1, changes[0]);

		kids.updateHedgeLinks();
		assertEquals(Arrays.asList("ack HEDGE_LINK key " + hedge.getKey().id() + " order " + hedge.getOrderId()), server.getAcks());
	}

	@Test
	public void queriesWithEachMatcher()
	{
		ClientOrder parent = order(LMT);
		ChildOrders kids = new ChildOrders(parent);
		ClientOrder limit = order(LMT);
		ClientOrder trailing = hedge(TRAILING);
		ClientOrder bracket = hedge(BRACKET);
		ClientOrder peg = hedge(PEG);
		ClientOrder market = order(MKT);
		for (ClientOrder c : Arrays.asList(limit, trailing, bracket, peg, market))
			kids.attachChild(c);
		market.setFixState(WORKING);
		market.attributes().setOcaGroup("oco-1");
		// Only market is WORKING, in an "oco-" group and using the parent's trade price.
		market.attributes().set(UseParentTradePrice.INSTANCE, true);

		int[] counts = new int[9];
		int i = 0;
		for (OrderMatcher m : new OrderMatcher[] { ChildOrders.activeMatcher, ChildOrders.limitMatcher, ChildOrders.hedgeMatcher,
				ChildOrders.ocoMatcher, ChildOrders.trailingMatcher, ChildOrders.bracketMatcher, ChildOrders.pegMatcher,
				ChildOrders.stopMatcher, ChildOrders.marketMatcher })
			counts[i++] = kids.countChildren(m);
		// limitMatcher counts the four LMT children, stopMatcher all five, and activeMatcher and
		// ocoMatcher one each.
		assertArrayEquals(new int[] { 1, 4, 0, 1, 1, 1, 1, 5, 4 }, counts);

		assertSame(limit, kids.findChild(ChildOrders.limitMatcher));
		assertEquals(Arrays.asList(limit, trailing, bracket, peg), kids.filterChildren(ChildOrders.limitMatcher));
		assertNull(kids.filterChildren(order -> false));
		assertTrue(kids.hasLimitChild());
		assertTrue(kids.anyUsesParentPrice());
		List<ClientOrder> visited = new ArrayList<>();
		kids.forEachChild(visited::add);
		assertEquals(Arrays.asList(limit, trailing, bracket, peg, market), visited);
		assertTrue(kids.matchesAny(ChildOrders.ocoMatcher));
		assertNull(ChildOrders.getOcoTag(parent));
		// The parent has no tag and gives null, while the plain limit child gives "A" and the
		// trailing hedge gives "T".
		assertEquals("A", ChildOrders.getOcoTag(limit));
		assertEquals("T", ChildOrders.getOcoTag(trailing));
	}

	@Test
	public void updateOrderDefaultsHandsAttachedKindsAndHedgeType()
	{
		List<Object> got = new ArrayList<>();
		// The link records the kinds array and the hedge type id it is handed.
		OrderDefaultLink link = new OrderDefaultLink((kinds, hedgeType) -> got.addAll(Arrays.asList(kinds, hedgeType)));
		ClientOrder parent = order(LMT);
		ClientServices.instance().trading().settings().setDefaultLink(CONTRACT.toString(), null, null, link);
		ChildOrders kids = new ChildOrders(parent);
		kids.updateOrderDefaults();
		assertEquals(Arrays.asList(null, null), got);

		got.clear();
		kids.attachChild(order(MKT));
		kids.attachChild(hedge(BRACKET));
		kids.attachChild(hedge(TRAILING));
		kids.addOco(order(LMT));
		kids.updateOrderDefaults();
		// The market child, the hedges and the OCO order yield 1, 2 and 3, the ids AttachedKind
		// gives BASIC, HEDGE and OCO; with BRACKET and TRAILING hedges the reported type is
		// TRAILING.
		assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) got.get(0));
		assertEquals(TRAILING.getId(), got.get(1));

		for (HedgingTypeEnum type : new HedgingTypeEnum[] { BRACKET, PEG })
		{
			got.clear();
			ChildOrders only = new ChildOrders(order(LMT));
			only.attachChild(hedge(type));
			only.updateOrderDefaults();
			// A lone BRACKET or PEG hedge reports its own type id.
			assertEquals(type.getId(), got.get(1));
		}
	}
}
