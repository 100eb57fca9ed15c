package jclient.record;

import java.util.LinkedHashSet;

/**
 * The fields a subscriber asks of a record.
 */
public class FieldSet<F> extends LinkedHashSet<F> {
}
