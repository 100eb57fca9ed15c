package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;

/**
 * A hedge child pegged to its parent: hedging type PEG.
 */
class ParentMatcher extends HedgeOrderMatcher
{
	ParentMatcher()
	{
		super(HedgingTypeEnum.PEG);
	}
}
