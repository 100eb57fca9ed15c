package trader.order;

import jclient.ClientOrder;

/**
 * Order actions.
 */
public final class OrderActions {

    private OrderActions() {
    }

    /** The FIX side of the order. */
    public static char sideOf(ClientOrder order) {
        return order.getSide();
    }
}
