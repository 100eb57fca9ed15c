package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jbook.DepthLevel;
import jclient.record.FieldSet;

/**
 * The depth record of an instrument: its book, the fields asked of the feed, and the subscribers
 * told of each change with the priority each asked at.
 */
public class DepthRecord {
    /**
     * The tag of a change that cleared the book.
     */
    public static final Object CLEARED = "CLEARED";
    private final BookRecord book = new BookRecord();
    private final Map<Listener, Integer> subscribers = new ConcurrentHashMap<>();
    private volatile FieldSet<DepthField> fields;

    /**
     * Told of each change of a depth record; the tag is CLEARED when the book was cleared, else
     * null.
     */
    public interface Listener {
        void depthChanged(DepthRecord depth, Object tag);
    }

    public BookRecord getBook() {
        return book;
    }

    public void subscribe(Listener listener, int priority) {
        subscribers.put(listener, priority);
    }

    public void unsubscribe(Listener listener) {
        subscribers.remove(listener);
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

    public void setFields(FieldSet<DepthField> fields) {
        this.fields = fields;
    }

    /**
     * The feed's update: both sides replaced, then the subscribers told.
     */
    public void update(DepthLevel[] bids, DepthLevel[] asks) {
        book.getBids().setLevels(bids);
        book.getAsks().setLevels(asks);
        fire(null);
    }

    /**
     * The feed cleared the book.
     */
    public void clear() {
        book.getBids().setLevels();
        book.getAsks().setLevels();
        fire(CLEARED);
    }

    private void fire(Object tag) {
        for (Listener listener : subscribers.keySet()) {
            listener.depthChanged(this, tag);
        }
    }
}
