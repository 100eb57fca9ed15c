package jutils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handle of a task that runs once after a delay, on a timer of its own.
 */
public final class TaskHandle {

    private final Timer timer = new Timer("task-handle", true);
    private final Runnable task;

    public TaskHandle(Runnable task) {
        this.task = task;
    }

    /** Runs the task once, after the delay. */
    public void schedule(long delayMs) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
                timer.cancel();
            }
        }, Math.max(0L, delayMs));
    }
}
