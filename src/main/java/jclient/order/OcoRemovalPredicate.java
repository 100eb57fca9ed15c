package jclient.order;

import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * An OCO order that still has an OCA group: while one remains, the parent keeps its group.
 * ChildOrders builds it with itself; the check needs only the order.
 */
class OcoRemovalPredicate implements OrderMatcher
{
	OcoRemovalPredicate(ChildOrders owner)
	{
	}

	@Override
	public boolean matches(ClientOrder order)
	{
		return order.isOcaSet();
	}
}
