package trader.alert.data;

/**
 * Callbacks of the alert delete timer
 */
class AlertTimerCallback implements TimerCallback {
    final Alert alert;

    AlertTimerCallback(final Alert alert) {
        this.alert = alert;
    }
    
    @Override
    public void onTimeout() {
        //Remove the alert if its manager still knows it
        if(Alert.getManager(alert).findAlert(alert) == null) {
            return;
        } else {
            Alert.getManager(alert).deleteAlert(alert);
        }
    }

    @Override
    public void onTick() {
        // Each tick notifies listeners so the countdown display refreshes.
        alert.fireChanged();
    }
}
