/*
 * Installs the version checker's pending worker as its worker and clears its handle. When
 * LaunchSettings.enabled is set, it also sets the static suspended flag to the opposite of its
 * value at the start of run.
 */
package jclient.version;

import twslaunch.jutils.LaunchSettings;

/**
 * Replaces the version checker's worker and clears its handle.
 */
class ResetTask implements Runnable {

    final VersionChecker owner;

    ResetTask(VersionChecker vc) {
        owner = vc;
    }

    @Override
    public void run() {
        // Read before the calls so the flip is relative to the starting value.
        boolean wasSuspended = VersionChecker.suspended;

        VersionChecker.setWorker(owner, VersionChecker.getPendingWorker(owner));
        VersionChecker.setHandle(owner, null);
        if (LaunchSettings.enabled) {
            VersionChecker.suspended = !wasSuspended;
        }
    }
}
