package jclient.order;

import jattrib.attribs.holder.OrderTypeHolder;
import jclient.ClientOrder;

/**
 * A child of the given parent with order type PEG.
 */
class PegOrderMatcher extends MarketOrderMatcher
{
	PegOrderMatcher(ClientOrder parent)
	{
		super(parent, OrderTypeHolder.PEG);
	}
}
