package jclient.order;

import jattrib.attribs.holder.OrderTypeHolder;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A limit child: an order with a parent and order type LMT.
 */
class LimitOrderMatcher implements OrderMatcher
{
	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() != null && OrderTypeHolder.isType(order, OrderTypeHolder.LIMIT);
	}
}
