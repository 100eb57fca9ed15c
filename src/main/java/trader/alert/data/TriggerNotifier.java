package trader.alert.data;

import jutils.Utils;

/**
 * Announces a pending trigger, on the event thread
 */
class TriggerNotifier implements Runnable {
    final AlertCheckTask task;

    TriggerNotifier(final AlertCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.alert.m_pendingTrigger = false;
        Utils.info("alert triggered [" + task.alert.getName() + "]");
    }
}
