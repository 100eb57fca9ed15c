package jclient.record;

import jclient.Alarms;
import jclient.AlertECTriggerable;

/**
 * Controls the alarms of a record row.
 */
public interface AlarmControl {

    boolean hasPendingAlarm();

    boolean hasActiveAlarm();

    boolean hasTriggeredAlarm();

    boolean hasSnoozedAlarm();

    boolean hasRaisedAlarm();

    boolean hasClearedAlarm();

    boolean hasMutedAlarm();

    boolean hasAcknowledgedAlarm();

    boolean hasExpiredAlarm();

    boolean hasDisabledAlarm();

    void setAlarms(Alarms alarms);

    Alarms getAlarms();

    void activateAlarms();

    /** Disables the alarms and detaches them from the context. */
    void releaseAlarms();

    /** Binds the alarms, created on first use, to the row action they trigger. */
    void bindTrigger(AlertECTriggerable triggerable);
}
