package jclient.order;

import jclient.ClientOrder;
import jclient.OrderMatcher;

import jfix.FixOrderState;

/**
 * A draft: an order not yet sent (state N).
 */
class DraftMatcher implements OrderMatcher
{
	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getFixState() == FixOrderState.N;
	}
}
