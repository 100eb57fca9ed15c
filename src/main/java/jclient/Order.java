package jclient;

import jfix.FixOrderState;

/**
 * Another name of ClientOrder.
 */
public class Order extends ClientOrder {

    public Order(int keyId, long orderId, Contract contract) {
        super(keyId, orderId, contract);
    }

    public FixOrderState getState() {
        return getFixState();
    }
}
