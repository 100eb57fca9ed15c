package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;

/**
 * A hedge child of hedging type BRACKET.
 */
class BracketOrderMatcher extends HedgeOrderMatcher
{
	BracketOrderMatcher()
	{
		super(HedgingTypeEnum.BRACKET);
	}
}
