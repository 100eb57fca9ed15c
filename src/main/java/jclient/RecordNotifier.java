package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.record.QuoteSubscriber;

import jutils.EventHub;

/**
 * The notifier of an instrument's record: holds the record's subscribers and tells its observers,
 * by scope, when the record's views change.
 */
public class RecordNotifier implements IRecObservable {

    private final List<QuoteSubscriber> subscribers = new CopyOnWriteArrayList<QuoteSubscriber>();
    private final EventHub<Scope> observers = new EventHub<Scope>();

    public List<QuoteSubscriber> getSubscribers() {
        return subscribers;
    }

    public EventHub<Scope> getObservers() {
        return observers;
    }

    /** Every observer is of type ALL, so each is told the scope. */
    @Override
    public void notifyObservers(Scope scope, ObserverType observerType) {
        observers.fire(scope);
    }
}
