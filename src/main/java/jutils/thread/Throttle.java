package jutils.thread;

import javax.swing.Timer;

/**
 * Runs a task on the Swing event thread at most once per delay, however often it is triggered.
 */
public class Throttle {
    private final Timer timer;
    private boolean destroyed;

    private Throttle(int delayMillis, Runnable task) {
        this.timer = new Timer(delayMillis, e -> task.run());
        this.timer.setRepeats(false);
    }

    public static Throttle create(int delayMillis, Runnable task) {
        return new Throttle(delayMillis, task);
    }

    /**
     * Schedules the task unless it is already scheduled.
     */
    public synchronized void trigger() {
        if (!destroyed && !timer.isRunning()) {
            timer.start();
        }
    }

    public synchronized void destroy() {
        destroyed = true;
        timer.stop();
    }
}
