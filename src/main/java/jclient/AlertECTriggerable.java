package jclient;

import java.util.List;

/**
 * A row action that alarms trigger: it names the alarms and gives their settings.
 */
public interface AlertECTriggerable {

    String getAlarmKey();

    String getAlarmName();

    /** The conditions watched, one alarm each. */
    List<String> getAlarmSettings();
}
