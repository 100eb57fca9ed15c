package jclient.record;

import java.util.ArrayList;
import java.util.List;

import jclient.Alarms;

/**
 * The context of a set of records: the alarms attached to them.
 */
public class RecordContext {

    private final List<Alarms.Alarm> alarms = new ArrayList<Alarms.Alarm>();

    public synchronized void addAlarms(List<Alarms.Alarm> list) {
        alarms.addAll(list);
    }

    public synchronized void removeAlarms(List<Alarms.Alarm> list) {
        alarms.removeAll(list);
    }

    public synchronized List<Alarms.Alarm> getAlarms() {
        return new ArrayList<Alarms.Alarm>(alarms);
    }
}
