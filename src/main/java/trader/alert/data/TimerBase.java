package trader.alert.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of a timer; nextId() numbers the timers
 */
public abstract class TimerBase {
    private static final AtomicInteger s_lastId = new AtomicInteger();

    protected TimerBase(final int id, final String name) {
    }

    protected static int nextId() {
        return s_lastId.incrementAndGet();
    }
}
