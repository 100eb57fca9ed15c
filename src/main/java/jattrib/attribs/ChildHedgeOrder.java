package jattrib.attribs;

import jattrib.Attribute;

/**
 * Marks a hedge child by its hedged flag (a Boolean).
 */
public final class ChildHedgeOrder extends Attribute {

    public static final ChildHedgeOrder INSTANCE = new ChildHedgeOrder();

    private ChildHedgeOrder() {
        super(3);
    }
}
