package twslaunch.jutils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A task run on a shared timer thread after a delay, and again after the same delay each time it
 * is rescheduled.
 */
public class DelayedTask {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "delayed-task");
        thread.setDaemon(true);
        return thread;
    });

    private final long delayMs;
    private final Runnable task;

    private DelayedTask(long delayMs, Runnable task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    public static DelayedTask schedule(long delayMs, Runnable task) {
        DelayedTask result = new DelayedTask(delayMs, task);
        result.reschedule();
        return result;
    }

    public void reschedule() {
        TIMER.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
