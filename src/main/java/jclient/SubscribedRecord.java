package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A record whose subscribers each ask for its data at a priority.
 */
public abstract class SubscribedRecord<S> {

    private final Map<S, Integer> subscribers = new ConcurrentHashMap<>();

    public void subscribe(S subscriber, int priority) {
        subscribers.put(subscriber, priority);
    }

    public void unsubscribe(S subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * The priority the feed serves this record at: the highest its subscribers asked, 0 with none.
     */
    public int getPriority() {
        int priority = 0;
        for (int p : subscribers.values()) {
            priority = Math.max(priority, p);
        }
        return priority;
    }

    protected Set<S> subscribers() {
        return subscribers.keySet();
    }
}
