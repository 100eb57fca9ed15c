package jclient;

import jattrib.AttribContext;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;

/**
 * Keeps hedge children in step with their parents.
 */
public class HedgeService {

    /** The hedge child takes the context's values. */
    public void apply(ClientOrder child, AttribContext context) {
        child.attributes().setAll(context);
        child.notifyChanged();
    }

    /** The child takes its parent's limit price and order type again. */
    public void recalculate(ClientOrder child) {
        ClientOrder parent = child.getParent();
        if (parent != null) {
            child.attributes().copy(LimitPriceHolder.INSTANCE.getId(), parent.attributes());
            child.attributes().copy(OrderTypeHolder.INSTANCE.getId(), parent.attributes());
        }
        child.notifyChanged();
    }
}
