package jclient.version;

import jclient.Client;

/**
 * Startup step of the version checker, run once the client is ready.
 */
class StartupTask implements Runnable {

    final VersionChecker owner;

    StartupTask(VersionChecker vc) {
        owner = vc;
    }

    @Override
    public void run() {
        // When not suspended, nothing happens until the client is ready. The current worker is
        // then cancelled and dropped before the listener is added. When suspended, the listener is
        // added at once.
        if (!VersionChecker.suspended) {
            if (!Client.isReady()) {
                return;
            }
            
            VersionChecker.getWorker(owner).cancel();
            VersionChecker.setWorker(owner, null);
        }

        Client.getEventHub().addListener(new StartupCallback(this));
    }
}
