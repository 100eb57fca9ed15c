/*
 * Guards a single optional Alarms instance behind this object's lock, so each has*Alarm query
 * answers false while none is attached and otherwise asks the instance. bindTrigger creates the
 * instance on first use from the triggerable's key, name and settings plus the current context, so
 * setContext should come first for the alarms to receive it. releaseAlarms, also reached through
 * destroy, disables the instance, removes its alarm list from the context and drops it, after
 * which queries return false again.
 */
package jclient.record;

import jclient.Alarms;
import jclient.AlertECTriggerable;
import jutils.Util;
import twslaunch.trader.common.Destroyable;

/**
 * A delegate class to handle alarms.
 */
public class AlarmsDelegate implements AlarmControl, Destroyable {


	/**
	 * Null until setAlarms or the first bindTrigger, and set back to null by releaseAlarms.
	 */
	private Alarms alarms;
	private RecordContext context;
	
	public AlarmsDelegate() {
	}
	
	@Override
	public synchronized boolean hasPendingAlarm() {
		return alarms != null && alarms.hasPendingAlarm();
	}

	@Override
	public synchronized boolean hasActiveAlarm() {
		return alarms != null && alarms.hasActiveAlarm();
	}

	@Override
	public synchronized boolean hasTriggeredAlarm() {
		return alarms != null && alarms.hasTriggeredAlarm();
	}

	@Override
	public synchronized boolean hasSnoozedAlarm() {
		return alarms != null && alarms.hasSnoozedAlarm();
	}

	@Override
	public synchronized boolean hasRaisedAlarm() {
		return alarms != null && alarms.hasRaisedAlarm();
	}

	@Override
	public synchronized boolean hasClearedAlarm() {
		return alarms != null && alarms.hasClearedAlarm();
	}

	@Override
	public synchronized boolean hasMutedAlarm() {
		return alarms != null && alarms.hasMutedAlarm();
	}

	@Override
	public synchronized boolean hasAcknowledgedAlarm() {
		return alarms != null && alarms.hasAcknowledgedAlarm();
	}

	@Override
	public synchronized boolean hasExpiredAlarm() {
		return alarms != null && alarms.hasExpiredAlarm();
	}

	@Override
	public synchronized boolean hasDisabledAlarm() {
		return alarms != null && alarms.hasDisabledAlarm();
	}

	public void setContext(RecordContext context) {
		this.context = context;
	}
	
	@Override
	public synchronized void setAlarms(Alarms alarms) {
		this.alarms = alarms;
	}
	
	@Override
	public synchronized Alarms getAlarms() {
		return alarms;
	}

	@Override
	public synchronized void activateAlarms() {
		// With no instance attached there is nothing to activate, so setAlarms or bindTrigger must
		// come first.
		if (alarms == null) {
			return;
		}

		// activate alarms
		alarms.activate();
	}
	
	@Override
	public synchronized void releaseAlarms() {
		if (alarms == null) {
			return;
		}
		
		// set them as disabled
		alarms.disable();
		
		// detach the alarms from the context
		if (context != null) {
			// Runs before alarms is nulled, because the list is read from the instance being
			// released.
			context.removeAlarms(alarms.getAlarmList());
		}
		
		alarms = null;
	}
	
	@Override
	public synchronized void bindTrigger(AlertECTriggerable triggerable) {

		// behave different depending on mode
		if (alarms == null) {
			// creation mode
			alarms = new Alarms(triggerable.getAlarmKey(), triggerable.getAlarmName(), triggerable.getAlarmSettings(), context);
		}
		
		// bind to new row action trigger
		if (alarms.getTrigger() != null) {
			// An existing trigger is only warned about and then overwritten, so an Alarms instance
			// keeps one trigger at a time.
			Util.warning("replacing previous row action [" + alarms.getTrigger() + "]");
		}
		alarms.setTrigger(triggerable);
	}

	@Override
	public void destroy() {

		// if alarms are already null ignore call 
		// (to cope with multiple destroy calls)
		releaseAlarms();
	}
}
