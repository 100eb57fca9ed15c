package jutils.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lets a throttled action run at most once per interval: trigger() runs the task once the interval
 * since its last run has passed, merging the triggers that come in between; allow() tells a caller
 * whether its own action may run now.
 */
public class Throttle {

    private final long interval;
    private final Runnable task;
    private Timer timer;
    private long last = -1;
    private boolean pending;
    private boolean destroyed;

    private Throttle(long intervalMs, Runnable task) {
        this.interval = intervalMs;
        this.task = task;
    }

    /** A throttle that runs the task (null when only allow() is used) at most once per interval. */
    public static Throttle create(long intervalMs, Runnable task) {
        return new Throttle(intervalMs, task);
    }

    /**
     * True when a whole interval has passed since the last allowed action; when mark is set, an
     * allowed call starts a new interval.
     */
    public synchronized boolean allow(boolean mark) {
        long now = System.currentTimeMillis();
        if (last >= 0 && now - last < interval) {
            return false;
        }
        if (mark) {
            last = now;
        }
        return true;
    }

    /** Runs the task on the throttle's thread once the interval allows; no-op when one is pending. */
    public synchronized void trigger() {
        if (pending || destroyed) {
            return;
        }
        pending = true;
        if (timer == null) {
            timer = new Timer("throttle", true);
        }
        long wait = last < 0 ? 0 : last + interval - System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (Throttle.this) {
                    pending = false;
                    last = System.currentTimeMillis();
                }
                task.run();
            }
        }, Math.max(0, wait));
    }

    /** Drops a pending run and stops the throttle's thread; later triggers do nothing. */
    public synchronized void destroy() {
        destroyed = true;
        pending = false;
        if (timer != null) {
            timer.cancel();
        }
    }
}
