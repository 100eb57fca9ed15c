package jclient.order;

import jattrib.attribs.holder.OrderTypeHolder;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A child of the given parent with order type MKT (or the type given).
 */
class MarketOrderMatcher implements OrderMatcher
{
	private final ClientOrder parent;
	private final String type;

	MarketOrderMatcher(ClientOrder parent)
	{
		this(parent, OrderTypeHolder.MARKET);
	}

	MarketOrderMatcher(ClientOrder parent, String type)
	{
		this.parent = parent;
		this.type = type;
	}

	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() == parent && OrderTypeHolder.isType(order, type);
	}
}
