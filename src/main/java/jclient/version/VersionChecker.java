package jclient.version;

import jutils.LogUtil;
import jutils.TaskHandle;

import twslaunch.jutils.thread.WorkerThread;

/**
 * Checks once per start, on the first server event after the client is ready, whether the version
 * server offers a release newer than the running one.
 */
public class VersionChecker {

    /** Starts off; set only on branches behind another always-off flag. */
    static boolean suspended;

    private static final long POLL_MS = 50;

    private final String runningVersion;
    private final VersionServer server;
    private volatile WorkerThread worker;
    private volatile WorkerThread pendingWorker;
    private volatile TaskHandle handle;
    private volatile Thread checkThread;
    private volatile Boolean updateAvailable;

    public VersionChecker(String runningVersion, VersionServer server) {
        this.runningVersion = runningVersion;
        this.server = server;
    }

    /** Starts the worker (a new one unless a reset put one in) that runs the startup step until the client is ready. */
    public void start() {
        checkThread = new Thread(this::check, "version-check");
        if (worker == null) {
            worker = newWorker();
        }
        worker.start();
    }

    /** After the delay, a new pending worker replaces the worker and the handle is cleared. */
    public void reset(long delayMs) {
        pendingWorker = newWorker();
        handle = new TaskHandle(new ResetTask(this));
        handle.schedule(delayMs);
    }

    public boolean isResetPending() {
        return handle != null;
    }

    private WorkerThread newWorker() {
        return new WorkerThread("version-startup", new StartupTask(this), POLL_MS);
    }

    /** Whether the last check found a newer release; null before any check. */
    public Boolean isUpdateAvailable() {
        return updateAvailable;
    }

    private void check() {
        String latest = server.getLatestRelease();
        updateAvailable = compareVersions(latest, runningVersion) > 0;
        LogUtil.info(updateAvailable ? "A newer release is available: " + latest + " (running " + runningVersion + ")"
                : "The running release " + runningVersion + " is the latest");
    }

    /** Compares dotted versions part by part as numbers: 10.2 is newer than 9.12. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    static WorkerThread getWorker(VersionChecker vc) {
        return vc.worker;
    }

    static void setWorker(VersionChecker vc, WorkerThread worker) {
        vc.worker = worker;
    }

    static WorkerThread getPendingWorker(VersionChecker vc) {
        return vc.pendingWorker;
    }

    static void setHandle(VersionChecker vc, TaskHandle handle) {
        vc.handle = handle;
    }

    static Thread getCheckThread(VersionChecker vc) {
        return vc.checkThread;
    }
}
