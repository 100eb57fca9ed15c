package jclient;

import jbook.DepthLevel;
import jclient.record.FieldSet;

/**
 * The depth record of an instrument: its book and the fields asked of the feed; its subscribers are
 * told of each change.
 */
public class DepthRecord extends SubscribedRecord<DepthRecord.Listener> {
    /**
     * The tag of a change that cleared the book.
     */
    public static final Object CLEARED = "CLEARED";
    private final BookRecord book = new BookRecord();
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
        for (Listener listener : getSubscribers()) {
            listener.depthChanged(this, tag);
        }
    }
}
