package jattrib.attribs.holder;

import jattrib.Attribute;

/**
 * The limit price of an order (a Double).
 */
public final class LimitPriceHolder extends Attribute {

    public static final LimitPriceHolder INSTANCE = new LimitPriceHolder();

    private LimitPriceHolder() {
        super(5);
    }
}
