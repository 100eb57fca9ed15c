package jattrib;

import java.util.HashMap;
import java.util.Map;

import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.OcaGroup;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;

/**
 * Attribute values of an order, or values to apply to orders, by attribute kind.
 */
public class AttribContext {

    private final Map<Attribute, Object> values = new HashMap<Attribute, Object>();

    public synchronized Object get(Attribute attribute) {
        return values.get(attribute);
    }

    public synchronized void set(Attribute attribute, Object value) {
        values.put(attribute, value);
    }

    public synchronized boolean has(Attribute attribute) {
        return values.containsKey(attribute);
    }

    public synchronized void remove(Attribute attribute) {
        values.remove(attribute);
    }

    public void clear(Attribute attribute) {
        remove(attribute);
    }

    private synchronized Map<Attribute, Object> snapshot() {
        return new HashMap<Attribute, Object>(values);
    }

    /** Takes every value the other context holds. */
    public void setAll(AttribContext other) {
        Map<Attribute, Object> copy = other.snapshot();
        synchronized (this) {
            values.putAll(copy);
        }
    }

    /** Takes the value the other context holds for the attribute with this id, or drops it when the other has none. */
    public void copy(int id, AttribContext from) {
        Map<Attribute, Object> copy = from.snapshot();
        copy.keySet().removeIf(a -> a.getId() != id);
        synchronized (this) {
            values.keySet().removeIf(a -> a.getId() == id);
            values.putAll(copy);
        }
    }

    public String getOcaGroup() {
        return (String) get(OcaGroup.INSTANCE);
    }

    public void setOcaGroup(String group) {
        set(OcaGroup.INSTANCE, group);
    }

    /** Null when the order has no hedging type. */
    public HedgingTypeEnum getHedgingType() {
        return (HedgingTypeEnum) get(HedgingType.INSTANCE);
    }

    public void setHedgingType(HedgingTypeEnum type) {
        set(HedgingType.INSTANCE, type);
    }

    /** The hedged flag: the ChildHedgeOrder marker. */
    public void setHedged(boolean hedged) {
        set(ChildHedgeOrder.INSTANCE, hedged);
    }
}
