package jattrib.attribs.holder;

import jattrib.Attribute;
import jclient.ClientOrder;

/**
 * The order type of an order (a String: LMT, MKT, PEG).
 */
public final class OrderTypeHolder extends Attribute {

    public static final String LIMIT = "LMT";
    public static final String MARKET = "MKT";
    public static final String PEG = "PEG";

    public static final OrderTypeHolder INSTANCE = new OrderTypeHolder();

    private OrderTypeHolder() {
        super(6);
    }

    /** True when the order has this order type. */
    public static boolean isType(ClientOrder order, String type) {
        return type.equals(order.attributes().get(INSTANCE));
    }
}
