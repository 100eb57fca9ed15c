package jclient.record;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import jccp.MarketDataType;
import jclient.RecordNotifier;
import jclient.Session;
import jutils.Utils;

/**
 * The notifier of a record fed by a native top feed: it holds the feed's own record and the units
 * each feed type has enabled. Its static copy merges named fields from one object into another.
 */
public class FieldCopier extends RecordNotifier {

    /** Copy a field only when the source holds a set value (not 0, not Double.MAX_VALUE). */
    static final int SET_VALUES_ONLY = 1;

    static final String[] ADV_SCHEDULE_FIELDS = {"average1", "average2", "average3", "time1", "time2", "time3"};
    static final int ADV_SCHEDULE_FLAGS = SET_VALUES_ONLY;

    private final MarketRecord marketRecord;
    private final Map<MarketDataType, Set<MarketDataUnit>> enabled = new EnumMap<>(MarketDataType.class);

    /**
     * @param marketRecord the native feed's own record
     */
    public FieldCopier(Session session, MarketRecord marketRecord) {
        super(session);
        this.marketRecord = marketRecord;
    }

    /** @return the notifier as a copier, or null when it is not one */
    static FieldCopier copierOf(RecordNotifier notifier) {
        return notifier instanceof FieldCopier ? (FieldCopier) notifier : null;
    }

    public MarketRecord getMarketRecord() {
        return marketRecord;
    }

    public synchronized boolean isEnabled(MarketDataType type, MarketDataUnit unit) {
        Set<MarketDataUnit> units = enabled.get(type);
        return units != null && units.contains(unit);
    }

    public synchronized void setEnabled(MarketDataType type, MarketDataUnit unit, boolean on) {
        Set<MarketDataUnit> units = enabled.computeIfAbsent(type, t -> EnumSet.noneOf(MarketDataUnit.class));
        if (on) {
            units.add(unit);
        } else {
            units.remove(unit);
        }
    }

    /**
     * Copies the named fields of the type from source to target.
     *
     * @param flags {@link #SET_VALUES_ONLY} or 0
     */
    static void copy(Object source, Class<?> type, Object target, String[] fields, int flags) {
        for (String name : fields) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(source);
                if ((flags & SET_VALUES_ONLY) == 0 || isSet(value)) {
                    field.set(target, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot copy " + type.getName() + "." + name, e);
            }
        }
    }

    private static boolean isSet(Object value) {
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number != 0 && Utils.isValid(number);
        }
        return value != null;
    }
}
