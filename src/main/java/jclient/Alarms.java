/*
 * Builds one alarm per setting and names each from the key, the name and the setting, then hands
 * the list to the record context when one is given. Alarms start PENDING: activate moves only
 * pending alarms to ACTIVE, and disable forces every alarm to DISABLED. The has-queries scan the
 * list for any alarm in a given state. The trigger is only stored and returned here.
 */
package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.record.RecordContext;

/**
 * The alarms of a record row, one per setting, each in its own state, and the row action they
 * trigger. New alarms are pending and are attached to the record context.
 */
public class Alarms {

    /** The state of one alarm. */
    public enum State {
        /**
         * This class itself only sets PENDING, ACTIVE and DISABLED; the other states are only
         * tested by the has-queries.
         */
        PENDING, ACTIVE, TRIGGERED, SNOOZED, RAISED, CLEARED, MUTED, ACKNOWLEDGED, EXPIRED, DISABLED
    }

    /** One alarm: the condition it watches and its state. */
    public static final class Alarm {
        private final String name;
        /**
         * Volatile so that a state written by activate or disable on one thread is seen by the
         * has-queries and toString on others.
         */
        private volatile State state = State.PENDING;

        Alarm(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + " " + state;
        }
    }

    private final List<Alarm> alarmList = new ArrayList<Alarm>();
    private volatile AlertECTriggerable trigger;

    public Alarms(String key, String name, List<String> settings, RecordContext context) {
        for (String setting : settings) {
            // For example, key "K", name "Price" and setting "> 10" give the alarm name "K Price:
            // > 10".
            alarmList.add(new Alarm(key + " " + name + ": " + setting));
        }
        // With a null context the alarms are still built but are attached nowhere.
        if (context != null) {
            context.addAlarms(alarmList);
        }
    }

    public List<Alarm> getAlarmList() {
        // A read-only view of the live list, so callers can't add or remove alarms.
        return Collections.unmodifiableList(alarmList);
    }

    public AlertECTriggerable getTrigger() {
        return trigger;
    }

    public void setTrigger(AlertECTriggerable trigger) {
        this.trigger = trigger;
    }

    /** Pending alarms become active. */
    public void activate() {
        for (Alarm alarm : alarmList) {
            // A disabled or otherwise moved alarm is left as it is, so disable followed by
            // activate leaves everything disabled.
            if (alarm.state == State.PENDING) {
                alarm.state = State.ACTIVE;
            }
        }
    }

    /** Every alarm becomes disabled. */
    public void disable() {
        for (Alarm alarm : alarmList) {
            alarm.state = State.DISABLED;
        }
    }

    /**
     * Stops at the first match; an empty settings list gives false for every state.
     */
    private boolean has(State state) {
        for (Alarm alarm : alarmList) {
            if (alarm.state == state) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPendingAlarm() {
        return has(State.PENDING);
    }

    public boolean hasActiveAlarm() {
        return has(State.ACTIVE);
    }

    public boolean hasTriggeredAlarm() {
        return has(State.TRIGGERED);
    }

    public boolean hasSnoozedAlarm() {
        return has(State.SNOOZED);
    }

    public boolean hasRaisedAlarm() {
        return has(State.RAISED);
    }

    public boolean hasClearedAlarm() {
        return has(State.CLEARED);
    }

    public boolean hasMutedAlarm() {
        return has(State.MUTED);
    }

    public boolean hasAcknowledgedAlarm() {
        return has(State.ACKNOWLEDGED);
    }

    public boolean hasExpiredAlarm() {
        return has(State.EXPIRED);
    }

    public boolean hasDisabledAlarm() {
        return has(State.DISABLED);
    }
}
