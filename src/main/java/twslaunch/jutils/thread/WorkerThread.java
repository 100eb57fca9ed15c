package twslaunch.jutils.thread;

/**
 * A thread that runs its task again and again, a pause apart, until it is cancelled.
 */
public class WorkerThread extends Thread {

    private final Runnable task;
    private final long pauseMs;
    private volatile boolean cancelled;

    public WorkerThread(String name, Runnable task, long pauseMs) {
        super(name);
        setDaemon(true);
        this.task = task;
        this.pauseMs = pauseMs;
    }

    @Override
    public void run() {
        while (!cancelled) {
            task.run();
            try {
                Thread.sleep(pauseMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }
}
