/*
 * Runs one check of an alert. It first refreshes the alert through its manager when needed.
 * Auto-remove or repeating alerts then get their trigger reset and the owning AlertTimer
 * restarted; otherwise a pending trigger fires a change and posts a TriggerNotifier to run later.
 * Finally the parent group is notified if the alert's state is modified.
 */
package trader.alert.data;

import jutils.Utils;

class AlertCheckTask implements Runnable {
    final boolean autoRemove;

    final AlertTimer owner;
    final Alert alert;

    AlertCheckTask(final Alert alert, final boolean autoRemove, final AlertTimer timer) {
        this.alert = alert;
        this.autoRemove = autoRemove;
        this.owner = timer;
    }

    @Override
    public void run() {
        if(Alert.needsRefresh(alert)) {
            Alert.getManager(alert).refreshAlert(alert);
        }

        if(autoRemove || Alert.isRepeating(alert)) {
            alert.resetTrigger();

            //Start the timer again
            owner.start();

        } else {
            if(Alert.hasPendingTrigger(alert)) {
                alert.fireChanged();
                Utils.invokeLater(new TriggerNotifier(this));
            }
        }

        //Notify the parent group of modifications
        if(alert.getState().isModified() && Alert.getParentGroup(alert) != null) {
            Alert.getParentGroup(alert).notifyListeners();
        }
    }
}
