/*
 * A filter that accepts every alert, armed or not.
 */
package trader.alert.data;

/**
 * Accepts every alert
 */
class AllAlertFilter implements AlertFilter {
    @Override
    public boolean accept(final Alert alert) {
        return true;
    }
}
