package jclient.order;

import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * An order attached to a parent.
 */
class ChildMatcher implements OrderMatcher
{
	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() != null;
	}
}
