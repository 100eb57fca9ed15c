package jattrib.attribs;

import jattrib.Attribute;

/**
 * The trailing key an order holds (an Integer from the trailing key pool).
 */
public final class TrailingKeyAttrib extends Attribute {

    public static final TrailingKeyAttrib INSTANCE = new TrailingKeyAttrib();

    private TrailingKeyAttrib() {
        super(4);
    }
}
