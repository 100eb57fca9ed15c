package jcolumn.sort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jutils.EventHub;

/**
 * The items of a table, kept in the order of the comparator when one is given, and the listeners
 * told when they change.
 */
public class SortableList<T> {

    private final List<T> items = new ArrayList<T>();
    private final Comparator<? super T> comparator;
    private final EventHub<SortableList<T>> listeners = new EventHub<SortableList<T>>();

    public SortableList(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        if (comparator != null) {
            items.sort(comparator);
        }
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
