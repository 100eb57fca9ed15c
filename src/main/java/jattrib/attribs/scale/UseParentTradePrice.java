package jattrib.attribs.scale;

import jattrib.Attribute;
import jclient.ClientOrder;

/**
 * Set (Boolean true) on a child that prices from its parent's trade price.
 */
public final class UseParentTradePrice extends Attribute {

    public static final UseParentTradePrice INSTANCE = new UseParentTradePrice();

    private UseParentTradePrice() {
        super(7);
    }

    public static boolean isSet(ClientOrder order) {
        return Boolean.TRUE.equals(order.attributes().get(INSTANCE));
    }
}
