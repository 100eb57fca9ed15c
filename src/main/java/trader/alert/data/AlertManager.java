package trader.alert.data;

/**
 * Holds the alerts of the client: finds, refreshes and deletes them
 */
public class AlertManager {
    private final AlertList m_alerts = new AlertList();

    /**
     * The list is the parent group of its alerts
     */
    public AlertList getAlerts() {
        return m_alerts;
    }

    public void addAlert(final Alert alert) {
        alert.m_manager = this;
        alert.m_parentGroup = m_alerts;
        m_alerts.addAlert(alert);
    }

    /**
     * The alert, or null when this manager no longer holds it
     */
    public Alert findAlert(final Alert alert) {
        return m_alerts.contains(alert) ? alert : null;
    }

    public void deleteAlert(final Alert alert) {
        m_alerts.removeAlert(alert);
    }

    /**
     * Takes in the changed conditions of the alert: it is marked modified and its views are told
     */
    public void refreshAlert(final Alert alert) {
        alert.m_needsRefresh = false;
        alert.m_state = AlertState.MODIFIED;
        alert.fireChanged();
    }
}
