package trader.order;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;
import jclient.OrderListener;

/**
 * The session's orders, as the server acknowledges them, and the listeners told of new ones.
 */
public class OrderBook {
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private final List<OrderListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OrderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OrderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes a new order in and tells the listeners.
     */
    public void addOrder(Order order) {
        orders.add(order);
        for (OrderListener listener : listeners) {
            listener.orderAdded(order);
        }
    }

    /**
     * The orders of the contract, oldest first.
     */
    public Order[] getOrders(int contractId) {
        List<Order> found = new ArrayList<>();
        for (Order order : orders) {
            if (order.getContract().getConid() == contractId) {
                found.add(order);
            }
        }
        return found.toArray(new Order[0]);
    }
}
