package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;
import jclient.ClientOrder;
import jclient.OrderMatcher;

/**
 * A hedge child of hedging type HEDGE, or with the hedged flag and no hedging type; built with
 * a hedging type, a hedge child of that type only.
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
		HedgingTypeEnum hedgingType = order.attributes().getHedgingType();
		return order.getParent() != null && order.isHedge()
				&& (type == null ? hedgingType == null || hedgingType == HedgingTypeEnum.HEDGE : type == hedgingType);
	}
}
