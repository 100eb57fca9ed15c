package jclient.order;

import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * An order tagged with an OCO group built by ChildOrders.
 */
class OcoOrderMatcher implements OrderMatcher
{
	@Override
	public boolean matches(ClientOrder order)
	{
		return ChildOrders.isOcoTagged(order);
	}
}
