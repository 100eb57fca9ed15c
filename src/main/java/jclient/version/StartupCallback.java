package jclient.version;

import jclient.Client;

import jfix.FixEvent;

import jutils.Listener;

/**
 * Listener that, on an event while the checker is not suspended, starts the owner's check thread
 * if one exists and removes itself from the hub. Events while suspended leave it registered.
 */
class StartupCallback implements Listener<FixEvent> {

    final StartupTask task;

    StartupCallback(StartupTask st) {
        task = st;
    }

    @Override
    public void onEvent(FixEvent e) {
        if (!VersionChecker.suspended) {
            if (VersionChecker.getCheckThread(task.owner) != null) {
                VersionChecker.getCheckThread(task.owner).start();
            }

            Client.getEventHub().removeListener(this);
        }
    }
}
