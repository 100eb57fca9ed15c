package jclient.order;

/**
 * The check pruneOco keeps the parent's group for: that of OcoRemovalPredicate.
 */
class OcoRemovalMatcher extends OcoRemovalPredicate
{
	OcoRemovalMatcher(ChildOrders owner)
	{
		super(owner);
	}
}
