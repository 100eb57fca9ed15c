package jattrib.attribs.hedging;

import jattrib.Attribute;
import jclient.ClientOrder;

/**
 * The hedging type of a hedge order (a HedgingTypeEnum).
 */
public final class HedgingType extends Attribute {

    public static final HedgingType INSTANCE = new HedgingType();

    private HedgingType() {
        super(2);
    }

    /** True when the order itself carries a hedging type. */
    public static boolean isActive(ClientOrder order) {
        return order.attributes().getHedgingType() != null;
    }
}
