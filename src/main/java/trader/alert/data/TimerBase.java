package trader.alert.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A timer with an id of its own
 */
public abstract class TimerBase {
    private static final AtomicInteger s_lastId = new AtomicInteger();

    private final int m_id;
    private final String m_name;

    protected TimerBase(final int id, final String name) {
        m_id = id;
        m_name = name;
    }

    protected static int nextId() {
        return s_lastId.incrementAndGet();
    }

    @Override
    public String toString() {
        return "timer " + m_id + " [" + m_name + "]";
    }
}
