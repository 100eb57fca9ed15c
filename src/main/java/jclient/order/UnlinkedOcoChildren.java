package jclient.order;

import jclient.ClientOrder;

import jutils.IntCounter;
import jutils.Visitor;

/**
 * Counts the OCO orders it visits. ChildOrders builds it with itself; counting needs only the
 * counter.
 */
class UnlinkedOcoChildren implements Visitor<ClientOrder>
{
	private final IntCounter counter;

	UnlinkedOcoChildren(ChildOrders owner, IntCounter counter)
	{
		this.counter = counter;
	}

	@Override
	public void visit(ClientOrder order)
	{
		counter.increment();
	}
}
