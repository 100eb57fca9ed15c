package jclient;

/**
 * Told when the order manager takes in a new order.
 */
public interface OrderListener {
    void orderAdded(Order order);
}
