package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;

/**
 * A hedge child of hedging type TRAILING.
 */
class TrailingOrderMatcher extends HedgeOrderMatcher
{
	TrailingOrderMatcher()
	{
		super(HedgingTypeEnum.TRAILING);
	}
}
