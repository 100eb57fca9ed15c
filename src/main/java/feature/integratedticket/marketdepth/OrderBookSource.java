/*
 * Decides whether an order belongs to the ticket by looking it up among the book's orders for the
 * ticket instrument's contract id.
 */
package feature.integratedticket.marketdepth;

import java.util.Arrays;

import jclient.ClientOrder;

import trader.common.TicketContext;
import trader.common.order.OrderMatcher;
import trader.order.OrderBook;

/**
 * Matches the orders the order book holds for the ticket's instrument.
 */
class OrderBookSource implements OrderMatcher {
    private final OrderBook book;
    private final TicketContext context;

    OrderBookSource(OrderBook book, TicketContext context) {
        this.book = book;
        this.context = context;
    }

    @Override
    public boolean matches(ClientOrder order) {
        // Reads the book afresh on every call, and contains compares with the order's equals.
        return Arrays.asList(book.getOrders(context.getInstrument().getContractId())).contains(order);
    }
}
