package jutils.thread;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.Timer;

/**
 * Collects items and hands them on as one batch, on the Swing event thread, once the delay after
 * the first item of the batch has passed. An item added twice before the batch goes is handed on
 * once.
 */
public class BatchQueue<T> {
    private final Set<T> pending = new LinkedHashSet<>();
    private final Consumer<List<T>> handler;
    private final Timer timer;

    public BatchQueue(int delayMillis, Consumer<List<T>> handler) {
        this.handler = handler;
        this.timer = new Timer(delayMillis, e -> flush());
        this.timer.setRepeats(false);
    }

    public synchronized void add(T item) {
        pending.add(item);
        if (!timer.isRunning()) {
            timer.start();
        }
    }

    /**
     * Drops the items not handed on yet.
     */
    public synchronized void clear() {
        pending.clear();
        timer.stop();
    }

    private void flush() {
        List<T> batch;
        synchronized(this) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        if (!batch.isEmpty()) {
            handler.accept(batch);
        }
    }
}
