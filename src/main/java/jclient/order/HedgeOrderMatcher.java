package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A hedge child; built with a hedging type, a hedge child of that type only.
 */
class HedgeOrderMatcher implements OrderMatcher
{
	private final HedgingTypeEnum type;

	HedgeOrderMatcher()
	{
		this(null);
	}

	HedgeOrderMatcher(HedgingTypeEnum type)
	{
		this.type = type;
	}

	@Override
	public boolean matches(ClientOrder order)
	{
		return order.getParent() != null && order.isHedge()
				&& (type == null || type == order.attributes().getHedgingType());
	}
}
