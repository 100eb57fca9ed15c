package jclient;

/**
 * Another name of ClientOrder.
 */
public class Order extends ClientOrder {

    public Order(int keyId, long orderId, Contract contract) {
        super(keyId, orderId, contract);
    }
}
