package jclient.order;

import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.OrderMatcher;

/**
 * An OCO order whose OCA group is registered: while one remains, the parent keeps its group.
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
		return ClientServices.instance().orders().ocaGroups().find(order) != null;
	}
}
