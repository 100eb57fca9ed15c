package jclient.order;

import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * An active order: submitted and not done.
 */
class ActiveOrderMatcher implements OrderMatcher
{
	@Override
	public boolean matches(ClientOrder order)
	{
		return order.isSubmitted() && !order.isDone();
	}
}
