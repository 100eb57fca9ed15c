package jclient.order;

import jattrib.attribs.holder.OrderTypeHolder;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A child of the given parent with order type PEG.
 */
class PegOrderMatcher implements OrderMatcher
{
	private final ClientOrder parent;

	PegOrderMatcher(ClientOrder parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() == parent && OrderTypeHolder.isType(order, OrderTypeHolder.PEG);
	}
}
