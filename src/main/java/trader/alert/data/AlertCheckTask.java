package trader.alert.data;

import jutils.Utils;

class AlertCheckTask implements Runnable {
    final boolean autoRemove;

    final AlertTimer owner;
    final Alert alertList;

    AlertCheckTask(final Alert alertList, final boolean autoRemove, final AlertTimer timer) {
        this.alertList = alertList;
        this.autoRemove = autoRemove;
        this.owner = timer;
    }

    @Override
    public void run() {
        // Refresh comes first, so the reset or notification below works on current data.
        final boolean auditChanged = Alert.needsRefresh(alertList);

        if(auditChanged) {
            Alert.getManager(alertList).refreshAlert(alertList);
        }

        // Auto-removing or repeating alerts are re-armed and their timer restarted; otherwise only
        // a pending trigger is announced, later via invokeLater.
        if(autoRemove || Alert.isRepeating(alertList)) {
            alertList.resetTrigger();

            //Start the timer again
            owner.start();

        } else {
            if(Alert.hasPendingTrigger(alertList)) {
                alertList.fireChanged();
                Utils.invokeLater(new TriggerNotifier(this));
            }
        }

        //Notify the parent group of modifications
        if(alertList.getState().isModified() && Alert.getParentGroup(alertList) != null) {
            Alert.getParentGroup(alertList).notifyListeners();
        }
    }
}
