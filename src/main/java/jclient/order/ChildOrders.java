/*
 * Keeps the orders tied to one parent order in three lists: attached children, pending drafts, and
 * one-cancels-other (OCO) peers. Each list is created on its first add, so a null list counts as
 * empty. Attaching a child or adding an OCO peer writes an OCA group tag onto the orders and may
 * register it with the service-wide OCA group registry. Attach, detach, add and remove calls then
 * notify or refresh the parent so listeners see the change. Queries walk a list with an
 * OrderMatcher, and matchesAny checks children, drafts and OCO peers in that order.
 */
package jclient.order;

import jattrib.AttribContext;
import jattrib.Attribute;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.OcaGroup;
import jattrib.attribs.SideReversal;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.scale.UseParentTradePrice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.OrderMatcher;
import jclient.OrderSources;

import jfix.FixOrderState;
import jfix.FixSides;

import jibtypes.OrderKind;

import jsetting.OrderDefaultLink;

import jutils.IntCounter;
import jutils.TextUtil;
import jutils.Visitor;

import trader.extendedentry.attached.AttachedKind;
import trader.order.OrderActions;
import trader.order.UpdateReason;

public class ChildOrders
{
	/**
	 * Returned by getOcoTag for a non-hedge child, or for a hedge child with no hedging type.
	 */
	private static final String TAG_A = "A";
	/**
	 * Prefix of the tags built by buildOcoTag; isOcoTagged tests for it.
	 */
	private static final String OCO_PREFIX = "oco-";

	private final ClientOrder parent;
	/**
	 * Stays null until the first successful attachChild.
	 */
	private List<ClientOrder> children;
	private List<ClientOrder> drafts;
	private List<ClientOrder> ocoOrders;
	// ids of OCO orders that come from an external source
	private Set<Long> ocoIds;

	/**
	 * Shared matcher instances: hasLimitChild uses limitMatcher, updateHedgeLinks uses
	 * hedgeMatcher, and updateOrderDefaults tests trailingMatcher, hedgeMatcher, bracketMatcher
	 * and pegMatcher in that order.
	 */
	public static OrderMatcher activeMatcher = new ActiveOrderMatcher();
	public static OrderMatcher limitMatcher = new LimitOrderMatcher();
	public static OrderMatcher hedgeMatcher = new HedgeOrderMatcher();
	public static OrderMatcher ocoMatcher = new OcoOrderMatcher();
	public static OrderMatcher trailingMatcher = new TrailingOrderMatcher();
	public static OrderMatcher bracketMatcher = new BracketOrderMatcher();
	public static OrderMatcher pegMatcher = new ParentMatcher();
	public static OrderMatcher stopMatcher = new ChildMatcher();
	public static OrderMatcher marketMatcher = new DraftMatcher();

	public ChildOrders(ClientOrder p)
	{
		parent = p;
	}

	private static ClientServices services()
	{
		return ClientServices.instance();
	}

	public boolean isEmpty()
	{
		return children == null || children.isEmpty();
	}

	public int getChildCount()
	{
		return children == null ? 0 : children.size();
	}

	/**
	 * Has no null or bounds check, so it throws a NullPointerException when no child was ever
	 * attached.
	 */
	@Deprecated
	public ClientOrder getChild(int n)
	{
		return children.get(n);
	}

	public ClientOrder getFirstChild()
	{
		return isEmpty() ? null : children.get(0);
	}

	/**
	 * Completed drafts are pruned first, so they are never counted; getDraftCount relies on this.
	 */
	public boolean isDraftsEmpty()
	{
		pruneDrafts();
		return drafts == null || drafts.isEmpty();
	}

	public int getDraftCount()
	{
		return isDraftsEmpty() ? 0 : drafts.size();
	}

	/**
	 * Reads the list without pruning it, so take the index from a just-made getDraftCount call.
	 */
	public ClientOrder getDraft(int n)
	{
		return drafts.get(n);
	}

	public boolean isOcoEmpty()
	{
		return ocoOrders == null || ocoOrders.isEmpty();
	}

	public int getOcoCount()
	{
		return isOcoEmpty() ? 0 : ocoOrders.size();
	}

	public ClientOrder getOco(int n)
	{
		return ocoOrders.get(n);
	}

	/**
	 * True when any child is attached, or when any OCO peer comes from a non-external source;
	 * external peers alone do not count.
	 */
	public boolean isOcoPending()
	{
		if (!isEmpty())
			return true;
		if (!isOcoEmpty())
		{
			for (int i = 0, l = ocoOrders.size(); i < l; i++)
			{
				ClientOrder ocoChild = ocoOrders.get(i);
				if (!OrderSources.isExternal(ocoChild.getSource()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Rejects null and the parent itself. A child with no OCA group gets the parent key id as its
	 * group (key id 42 gives "42") and is registered after the two-way link is made. A child that
	 * already has a group keeps it and is not registered again.
	 */
	public void attachChild(ClientOrder child)
	{
		if (ClientOrder.isNull(child))
		{
			TextUtil.logError("Error: cannot attach null order");
			return;
		}
		if (child == parent)
		{
			TextUtil.logWarning("Cannot add child to self");
			return;
		}
		// The lock covers only creating the list and adding to it; the linking below runs
		// unlocked.
		synchronized (this)
		{
			if (children == null)
				children = new ArrayList<>(2);
			children.add(child);
		}
		boolean childAlreadyOco = child.isOcaSet();
		if (!childAlreadyOco)
		{
			child.attributes().setOcaGroup("" + parent.getKey().id());
		}
		parent.linkChild(child);
		child.setParent(parent);
		if (!childAlreadyOco)
		{
			services().orders().ocaGroups().register(child);
		}
		// The side reversal state is recomputed because the set of children changed.
		SideReversal.INSTANCE.update(parent);
		parent.notifyChanged();
	}

	/**
	 * The parent is notified even when there were no children or nothing was removed.
	 */
	public void detachChild(ClientOrder child)
	{
		if (!isEmpty())
		{
			// a submitted hedge child of a submitted parent stays attached
			if (child.isHedge() && parent.isSubmitted() && child.isSubmitted())
			{
				parent.notifyChanged();
				return;
			}
			// The trailing key is stripped only from a child that was never submitted.
			children.remove(child);
			if (!child.isSubmitted())
				child.attributes().remove(TrailingKeyAttrib.INSTANCE);
			// When the last child leaves an unsubmitted parent, the parent's trailing key is
			// released and its attribute removed.
			if (children.size() == 0 && !parent.isSubmitted())
			{
				if (parent.getTrailingKey() != null)
					parent.trailingKeys().release(parent.getTrailingKey());
				parent.attributes().remove(TrailingKeyAttrib.INSTANCE);
			}
		}

		parent.notifyChanged();
	}

	/**
	 * Only children in FIX state N are updated. Hedge children go through the hedge service with
	 * childApi; the rest apply apiId themselves.
	 */
	public void applyToChildren(int apiId, AttribContext childApi)
	{
		if (isEmpty())
			return;

		for (int i = 0; i < children.size(); ++i)
		{
			ClientOrder child = children.get(i);
			if (child == null || child.getFixState() != FixOrderState.N)
				continue;
			if (child.isHedge())
			{
				services().trading().hedges().apply(child, childApi);
			}
			else
				child.apply(apiId);
		}
	}

	/**
	 * Touches only hedge children still in FIX state N. Under a kind-K parent, a HEDGE child is
	 * turned into a hedged flag and its hedging type is removed. Otherwise HEDGE is set again and
	 * ChildHedgeOrder is dropped. BRACKET children are recalculated only when the changed
	 * attribute is a limit price or an order type.
	 */
	public void applyAttribute(Attribute att)
	{
		if (isEmpty())
			return;
		for (int i = 0; i < children.size(); ++i)
		{
			ClientOrder child = children.get(i);
			if (child == null
					|| child.getFixState() != FixOrderState.N
					|| !child.isHedge())
				continue;

			HedgingTypeEnum hedgingType = child.attributes().getHedgingType();
			if (hedgingType == HedgingTypeEnum.HEDGE)
			{
				if (parent.getKind() == OrderKind.K)
				{
					child.attributes().setHedged(true);
					child.attributes().remove(HedgingType.INSTANCE);
				}
				else
				{
					child.attributes().setHedgingType(HedgingTypeEnum.HEDGE);
					child.attributes().remove(ChildHedgeOrder.INSTANCE);
				}
			}

			// Read again because the branch above may have removed the hedging type.
			hedgingType = child.attributes().getHedgingType();
			if (hedgingType == HedgingTypeEnum.BRACKET)
			{
				if (att instanceof LimitPriceHolder
						|| att instanceof OrderTypeHolder)
					services().trading().hedges().recalculate(child);
			}
		}
	}

	public void refreshChildren()
	{
		if (isEmpty())
			return;

		for (ClientOrder child : children)
		{
			child.refresh();
		}
	}

	/**
	 * Runs only while the parent is in FIX state N and has no active hedging. The anyChildMatches
	 * check makes sure findChild below returns a child and not null.
	 */
	public void updateHedgeLinks()
	{
		if (parent.getFixState() != FixOrderState.N ||
				HedgingType.isActive(parent) ||
				!anyChildMatches(ChildOrders.hedgeMatcher))
			return;

		ClientOrder child = findChild(ChildOrders.hedgeMatcher);
		services().trading().update(child, UpdateReason.HEDGE_LINK);
	}

	/**
	 * Gives null for an order with no parent, "A" for a non-hedge or untyped hedge, and otherwise
	 * the hedging type code.
	 */
	public static String getOcoTag(ClientOrder order)
	{
		ClientOrder parent = order.getParent();
		if (parent == null)
			return null;
		if (!order.isHedge())
			return TAG_A;
		HedgingTypeEnum hedgingType = order.attributes().getHedgingType();
		if (HedgingTypeEnum.isNone(hedgingType))
			return TAG_A;
		return hedgingType.getCode();
	}

	public boolean hasLimitChild()
	{
		return anyChildMatches(limitMatcher);
	}

	/**
	 * The size is read once, so the action must not add or remove children while it runs.
	 */
	public void forEachChild(Visitor<ClientOrder> action)
	{
		if (action == null || isEmpty())
			return;
		for (int i = 0, l = children.size(); i < l; ++i)
			action.visit(children.get(i));
	}

	/**
	 * Compares by identity, not equals.
	 */
	public boolean containsChild(ClientOrder child)
	{
		if (!isEmpty())
		{
			for (int i = 0, l = children.size(); i < l; ++i)
			{
				if (children.get(i) == child)
					return true;
			}
		}
		return false;
	}

	public boolean anyChildMatches(OrderMatcher matcher)
	{
		if (matcher != null && !isEmpty())
		{
			for (int i = 0, l = children.size(); i < l; ++i)
			{
				if (matcher.matches(children.get(i)))
					return true;
			}
		}
		return false;
	}

	public boolean anyUsesParentPrice()
	{
		if (!isEmpty())
		{
			for (int i = 0, l = children.size(); i < l; ++i)
			{
				ClientOrder order = children.get(i);
				if (UseParentTradePrice.isSet(order))
					return true;
			}
		}
		return false;
	}

	/**
	 * Gives null when nothing matches, because collectChildren returns null rather than an empty
	 * list.
	 */
	public ClientOrder findChild(OrderMatcher matcher)
	{
		List<ClientOrder> results = collectChildren(matcher, true);
		return results != null ? results.get(0) : null;
	}

	public List<ClientOrder> filterChildren(OrderMatcher matcher)
	{
		return collectChildren(matcher, false);
	}

	/**
	 * Returns null for a null matcher, for no children, or when nothing matches. The list is made
	 * on the first match, and the loop stops there when firstMatchOnly is set.
	 */
	private List<ClientOrder> collectChildren(OrderMatcher matcher, boolean firstMatchOnly)
	{
		if (matcher == null || isEmpty())
			return null;

		List<ClientOrder> results = null;
		for (int i = 0, l = children.size(); i < l; ++i)
		{
			ClientOrder order = children.get(i);
			if (matcher.matches(order))
			{
				if (results == null)
					results = new ArrayList<>();
				results.add(order);
				if (firstMatchOnly)
					break;
			}
		}
		return results;
	}

	public int countChildren(OrderMatcher matcher)
	{
		if (matcher == null || isEmpty())
			return 0;
		int count = 0, l = getChildCount(), i = 0;
		for (; i < l; ++i)
		{
			ClientOrder order = children.get(i);
			if (matcher.matches(order))
				count++;
		}
		return count;
	}

	/**
	 * Order id 17 gives "oco-17".
	 */
	private static String buildOcoTag(ClientOrder parent)
	{
		return OCO_PREFIX + parent.getOrderId();
	}

	/**
	 * A null group is turned into an empty string first, so an untagged order yields false instead
	 * of throwing.
	 */
	public static boolean isOcoTagged(ClientOrder order)
	{
		return !ClientOrder.isNull(order) && TextUtil.nonNull(order.attributes().getOcaGroup()).startsWith(OCO_PREFIX);
	}

	/**
	 * Checks whether the order's group ends with its own order id; id 17 with group "oco-17" gives
	 * true.
	 */
	public static boolean isOcoOwned(ClientOrder order)
	{
		return !ClientOrder.isNull(order) && TextUtil.isNotEmpty(order.attributes().getOcaGroup()) && order.attributes().getOcaGroup().endsWith(String.valueOf(order.getOrderId()));
	}

	/**
	 * Rejects null, the parent itself and completed orders. A draft with no OCA group, no hedging
	 * type and the same source as the parent takes the parent's order id as its group. A duplicate
	 * add is ignored, and the parent is notified only on a real add.
	 */
	public void addDraft(ClientOrder order)
	{
		if (ClientOrder.isNull(order))
		{
			TextUtil.logError("Error: cannot add null draft order");
			return;
		}
		if (order == parent)
		{
			TextUtil.logWarning("Cannot add draft to self");
			return;
		}
		if (order.isDone())
		{
			TextUtil.logWarning("Do not add completed order to drafts");
			return;
		}

		boolean dirtyParent = false;
		String tag = order.attributes().getOcaGroup();
		if (TextUtil.isEmpty(tag))
		{
			if (!order.attributes().has(HedgingType.INSTANCE))
			{
				if (order.getSource() == parent.getSource())
					order.attributes().setOcaGroup(parent.getOrderId() + "");
			}
		}
		synchronized (this)
		{
			if (drafts == null)
				drafts = new ArrayList<>(4);
			if (!drafts.contains(order))
			{
				drafts.add(order);
				dirtyParent = true;
			}
		}
		if (dirtyParent)
			parent.notifyChanged();
	}

	/**
	 * Notifies the parent only when the order was actually in the list.
	 */
	public void removeDraft(ClientOrder order)
	{
		boolean dirty = false;
		synchronized (this)
		{
			if (drafts == null)
				return;
			dirty = drafts.remove(order);
		}
		if (dirty)
			parent.notifyChanged();
	}

	/**
	 * isDraftsEmpty prunes again inside the lock; this is allowed because synchronized locks are
	 * reentrant.
	 */
	public boolean anyDraftMatches(OrderMatcher matcher)
	{
		boolean matches = false;
		pruneDrafts();
		synchronized (this)
		{
			if (matcher != null && !isDraftsEmpty())
			{
				for (int i = 0, l = drafts.size(); i < l; ++i)
				{
					if (matcher.matches(drafts.get(i)))
					{
						matches = true;
						break;
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Walks backwards so that removing an entry does not shift entries not yet visited.
	 */
	private void pruneDrafts()
	{
		synchronized (this)
		{
			if (drafts != null && !drafts.isEmpty())
			{
				for (int i = drafts.size() - 1; i >= 0; i--)
				{
					ClientOrder order = drafts.get(i);
					if (order.isDone())
						drafts.remove(i);
				}
			}
		}
	}

	/**
	 * Rejects null and the parent itself, then reuses the parent's OCA group. With none, it builds
	 * "oco-<parent order id>". That tag is stored on the parent and registered only when the new
	 * peer is non-external, but the peer always gets it.
	 */
	public void addOco(ClientOrder order)
	{
		boolean dirty = false;

		if (ClientOrder.isNull(order))
		{
			TextUtil.logError("Error: cannot add null OCO order");
			return;
		}
		if (order == parent)
		{
			TextUtil.logWarning("Cannot add OCO to self");
			return;
		}

		String ocoTag = parent.attributes().getOcaGroup();

		if (ocoTag == null)
		{
			ocoTag = buildOcoTag(parent);
			if (!OrderSources.isExternal(order.getSource()))
			{
				parent.attributes().setOcaGroup(ocoTag);
				services().orders().ocaGroups().register(parent);
			}
		}
		order.attributes().setOcaGroup(ocoTag);

		synchronized (this)
		{
			if (ocoOrders == null)
				ocoOrders = new ArrayList<>(2);
			if (!ocoOrders.contains(order))
			{
				ocoOrders.add(order);
				dirty = true;
				// Ids of external peers are kept so they can be told apart later.
				if (OrderSources.isExternal(order.getSource()))
				{
					if (ocoIds == null)
						ocoIds = new HashSet<>(ocoOrders.size());
					ocoIds.add(order.getOrderId());
				}
			}
			// A non-external add of an id recorded earlier as external removes that id, and that
			// counts as a change.
			if (!OrderSources.isExternal(order.getSource())
					&& ocoIds != null
					&& ocoIds.remove(order.getOrderId()))
				dirty = true;
		}
		if (dirty)
			parent.notifyChanged();
	}

	/**
	 * After removal, the remaining peers are tested; if none match, the parent's OCA group is
	 * cleared. A null list returns at once and skips the clearing, and the parent is refreshed
	 * only when something was removed.
	 */
	public void removeOco(ClientOrder order)
	{
		boolean dirty = false;
		boolean matched = false;
		synchronized (this)
		{
			if (ocoOrders == null)
				return;
			if (ocoOrders.remove(order))
			{
				if (ocoIds != null)
					ocoIds.remove(order.getOrderId());
				dirty = true;
			}
			// anyOcoMatches locks this again, which is allowed because the lock is reentrant.
			matched = anyOcoMatches(new OcoRemovalPredicate(this));
		}
		if (!matched && TextUtil.isNotEmpty(parent.attributes().getOcaGroup()))
		{
			parent.attributes().clear(OcaGroup.INSTANCE);
		}
		if (dirty)
			parent.refresh();
	}

	/**
	 * Drops non-external peers whose group no longer equals the parent's, and keeps external peers
	 * as they are. The parent's group is cleared when no remaining peer matches, and the parent is
	 * refreshed even when the list was empty.
	 */
	public void pruneOco()
	{
		boolean matched = false;
		if (!isOcoEmpty())
		{
			synchronized (this)
			{
				for (int i = ocoOrders.size() - 1; i >= 0; --i)
				{
					ClientOrder order = ocoOrders.get(i);
					if (OrderSources.isExternal(order.getSource()))
						continue;
					String tag = parent.attributes().getOcaGroup();
					if (!TextUtil.equal(tag, order.attributes().getOcaGroup()))
						ocoOrders.remove(i);
				}
				matched = anyOcoMatches(new OcoRemovalMatcher(this));
			}
			if (!matched)
			{
				String tag = parent.attributes().getOcaGroup();
				if (TextUtil.isNotEmpty(tag))
					parent.attributes().clear(OcaGroup.INSTANCE);
			}
		}
		parent.refresh();
	}

	/**
	 * Drops both OCO collections without notifying or refreshing the parent.
	 */
	public void clearOcoState()
	{
		synchronized (this)
		{
			if (ocoOrders != null)
				ocoOrders = null;
			if (ocoIds != null)
				ocoIds = null;
		}
	}

	public boolean anyOcoMatches(OrderMatcher matcher)
	{
		boolean matches = false;
		synchronized (this)
		{
			if (matcher != null && !isOcoEmpty())
			{
				for (int i = 0, l = ocoOrders.size(); i < l; ++i)
				{
					if (matcher.matches(ocoOrders.get(i)))
					{
						matches = true;
						break;
					}
				}
			}
		}
		return matches;
	}

	public void forEachOco(Visitor<ClientOrder> action)
	{
		if (action == null || isOcoEmpty())
			return;
		for (int i = 0, l = ocoOrders.size(); i < l; ++i)
			action.visit(ocoOrders.get(i));
	}

	/**
	 * Visits only peers whose source is not external.
	 */
	public void forEachUnlinked(Visitor<ClientOrder> action)
	{
		if (action == null || isOcoEmpty())
			return;
		for (int i = 0, l = ocoOrders.size(); i < l; ++i)
		{
			ClientOrder order = ocoOrders.get(i);
			if (!OrderSources.isExternal(order.getSource()))
				action.visit(ocoOrders.get(i));
		}
	}

	/**
	 * Works out which attachment kinds to report as defaults for the parent's contract, and does
	 * nothing without a default link and its handler. BASIC is added for a market or peg child.
	 * HEDGE is added with the first of trailing, hedge, bracket and peg that matches, and
	 * hedgeType is set to that type's id. OCO is added when a non-external peer exists or the
	 * parent has a registered group. A trailing child plus one internal peer gives [HEDGE, OCO]
	 * with the TRAILING id.
	 */
	public void updateOrderDefaults()
	{
		OrderDefaultLink defaultLink = services().trading().settings().findDefaultLink(
				parent.getContract().toString(), null, null);

		if (defaultLink == null || defaultLink.getHandler() == null)
			return;

		List<Integer> newDefaults = new ArrayList<>();
		Integer hedgeType = null;

		if (!isEmpty())
		{
			if (anyChildMatches(new MarketOrderMatcher(parent))
					|| anyChildMatches(new PegOrderMatcher(parent)))
				newDefaults.add(AttachedKind.BASIC.getId());
			if (anyChildMatches(trailingMatcher))
			{
				hedgeType = HedgingTypeEnum.TRAILING.getId();
				newDefaults.add(AttachedKind.HEDGE.getId());
			}
			else
			if (anyChildMatches(hedgeMatcher))
			{
				hedgeType = HedgingTypeEnum.HEDGE.getId();
				newDefaults.add(AttachedKind.HEDGE.getId());
			}
			else
			if (anyChildMatches(bracketMatcher))
			{
				hedgeType = HedgingTypeEnum.BRACKET.getId();
				newDefaults.add(AttachedKind.HEDGE.getId());
			}
			else
			if (anyChildMatches(pegMatcher))
			{
				hedgeType = HedgingTypeEnum.PEG.getId();
				newDefaults.add(AttachedKind.HEDGE.getId());
			}
		}

		IntCounter ocoCount = new IntCounter();
		forEachUnlinked(new UnlinkedOcoChildren(this, ocoCount));
		if (ocoCount.value() > 0
				|| services().orders().ocaGroups().find(parent) != null)
			newDefaults.add(AttachedKind.OCO.getId());

		// With no defaults the array stays null and the loop does not run, so the handler receives
		// null.
		int[] taskIds = newDefaults.isEmpty() ? null : new int[newDefaults.size()];
		for (int i = 0; i < newDefaults.size(); ++i)
			taskIds[i] = newDefaults.get(i);
		defaultLink.getHandler().apply(taskIds, hedgeType);
	}

	public boolean matchesAny(OrderMatcher matcher)
	{
		return anyChildMatches(matcher)
				|| anyDraftMatches(matcher)
				|| anyOcoMatches(matcher);
	}

	/**
	 * Uses the side of the given parent: a buy side needs allowsBuy, a sell side needs allowsSell,
	 * and any other side gives false.
	 */
	private static boolean isHedgeCompatible(ClientOrder child, ClientOrder childsParent)
	{
		char side = OrderActions.sideOf(childsParent);
		if (FixSides.isBuy(side) && child.allowsBuy())
			return true;
		if (FixSides.isSell(side))
			return child.allowsSell();
		return false;
	}

	/**
	 * Package-level access to the private check.
	 */
	static boolean checkHedgeCompatible(ClientOrder child, ClientOrder childsParent)
	{
		return isHedgeCompatible(child, childsParent);
	}

}
