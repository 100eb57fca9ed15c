package trader.alert.data;

/**
 * Accepts the armed alerts
 */
class ActiveAlertFilter implements AlertFilter {
    @Override
    public boolean accept(final Alert alert) {
        return alert.isArmed();
    }
}
