package jattrib.attribs;

import jattrib.Attribute;

/**
 * The OCA group of an order: orders of one group cancel together (a String).
 */
public final class OcaGroup extends Attribute {

    public static final OcaGroup INSTANCE = new OcaGroup();

    private OcaGroup() {
        super(1);
    }
}
