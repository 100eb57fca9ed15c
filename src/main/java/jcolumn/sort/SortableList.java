package jcolumn.sort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jutils.EventHub;

/**
 * The items of a table, in the order they were added, and the listeners told when they change.
 */
public class SortableList<T> {

    private final List<T> items = new ArrayList<T>();
    private final EventHub<SortableList<T>> listeners = new EventHub<SortableList<T>>();

    /** The comparator is not used: the items are not sorted. */
    public SortableList(Comparator<? super T> comparator) {
    }

    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(SortableList<? extends T> other) {
        for (T item : other.getItems()) {
            add(item);
        }
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public EventHub<SortableList<T>> getListeners() {
        return listeners;
    }

    public void notifyListeners() {
        listeners.fire(this);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
