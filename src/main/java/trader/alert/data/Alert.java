/*
 * Holds one alert: its name, its conditions wrapped in one ConditionGroup, and flags that package
 * classes such as AlertManager, TradeChangeHandler and TriggerNotifier read or set directly or
 * through the static accessors. The constructor visits the group with a TradeAddListener bound to
 * this alert. trigger() disarms the alert and runs an AlertCheckTask once, and resetTrigger() arms
 * it again.
 */
package trader.alert.data;

import jutils.EventHub;
import jutils.TimeValue;

import trader.common.data.table.RowFilter;

/**
 * An alert: named conditions the server watches, and what happens once it triggers
 */
public class Alert {
    private final String m_name;
    private final ConditionGroup m_conditions;
    private final EventHub<Alert> m_changes = new EventHub<Alert>();
    private DeleteTimeout m_deleteTimeout = DeleteTimeout.FIFTEEN_SECONDS;
    private boolean m_repeating;
    private boolean m_armed = true;
    /**
     * Zero until the alert triggers
     */
    private TimeValue m_triggerTime = new TimeValue(0);
    /**
     * Set by trigger, and cleared by resetTrigger or by TriggerNotifier once it logs the trigger.
     */
    boolean m_pendingTrigger;
    /**
     * Set by TradeChangeHandler when a trade condition changes, and cleared by
     * AlertManager.refreshAlert.
     */
    boolean m_needsRefresh;
    AlertState m_state = AlertState.UNCHANGED;
    /**
     * Both are set by AlertManager.addAlert and stay null until then.
     */
    AlertManager m_manager;
    AlertList m_parentGroup;

    public Alert(final String name, final Condition... conditions) {
        m_name = name;
        m_conditions = new ConditionGroup(conditions);
        // The visit reaches the group itself first, then each of its conditions in order.
        m_conditions.accept(new TradeAddListener(this));
    }

    public String getName() {
        return m_name;
    }

    public ConditionGroup getConditions() {
        return m_conditions;
    }

    public boolean isArmed() {
        return m_armed;
    }

    public TimeValue getTriggerTime() {
        return m_triggerTime;
    }

    public AlertState getState() {
        return m_state;
    }

    /**
     * Told of every change of this alert
     */
    public EventHub<Alert> getChanges() {
        return m_changes;
    }

    public void setRepeating(final boolean repeating) {
        m_repeating = repeating;
    }

    public void setDeleteTimeout(final DeleteTimeout deleteTimeout) {
        m_deleteTimeout = deleteTimeout;
    }

    public RowFilter getRowFilter() {
        return new VisibleRowFilter(this);
    }

    /**
     * Compares identity, so a row belongs to this alert only when its data is this very object.
     */
    boolean isOwnRow(final Object rowData) {
        return rowData == this;
    }

    /**
     * The server triggered this alert: it is disarmed and checked, with a new delete timer. A
     * timeout other than Never removes it.
     */
    public void trigger(final TimeValue time) {
        m_triggerTime = time;
        m_armed = false;
        m_pendingTrigger = true;
        // The check task gets true when the delete timeout has zero or more seconds. The timer
        // gets the same timeout and a callback bound to this alert. run() is called directly, so
        // the check happens on the caller's thread.
        new AlertCheckTask(this, m_deleteTimeout.getSeconds() >= 0,
            new AlertTimer(m_deleteTimeout, new AlertTimerCallback(this))).run();
    }

    /**
     * Arms the alert again
     */
    void resetTrigger() {
        m_armed = true;
        m_pendingTrigger = false;
        m_state = AlertState.MODIFIED;
    }

    void fireChanged() {
        m_changes.fire(this);
    }

    static boolean needsRefresh(final Alert alert) {
        return alert.m_needsRefresh;
    }

    static AlertManager getManager(final Alert alert) {
        return alert.m_manager;
    }

    static boolean isRepeating(final Alert alert) {
        return alert.m_repeating;
    }

    static boolean hasPendingTrigger(final Alert alert) {
        return alert.m_pendingTrigger;
    }

    static AlertList getParentGroup(final Alert alert) {
        return alert.m_parentGroup;
    }

    @Override
    public String toString() {
        return "Alert [" + m_name + "]";
    }
}
