package jclient.order;

import jattrib.attribs.holder.OrderTypeHolder;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A child of the given parent with order type MKT.
 */
class MarketOrderMatcher implements OrderMatcher
{
	private final ClientOrder parent;

	MarketOrderMatcher(ClientOrder parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() == parent && OrderTypeHolder.isType(order, OrderTypeHolder.MARKET);
	}
}
