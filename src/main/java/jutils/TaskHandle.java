package jutils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handle of a task that runs once after a delay, on a timer of its own.
 */
public final class TaskHandle {

    private final Timer timer = new Timer("task-handle", true);

    private TaskHandle(final Runnable task, long delayMs) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
                timer.cancel();
            }
        }, Math.max(0L, delayMs));
    }

    public static TaskHandle schedule(Runnable task, long delayMs) {
        return new TaskHandle(task, delayMs);
    }

    public void cancel() {
        timer.cancel();
    }
}
