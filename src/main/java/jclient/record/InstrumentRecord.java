package jclient.record;

import java.util.Set;

import jclient.IRecObservable;
import jclient.RecordNotifier;

/**
 * The market record of an instrument: the default record over its quote, whose notifier keeps the
 * record's subscribers and observers.
 */
public class InstrumentRecord extends DefaultMarketRecord implements IRecObservable {

    private final RecordNotifier notifier;

    public InstrumentRecord(RecordNotifier notifier, QuoteRecord quote) {
        super(notifier, quote);
        this.notifier = notifier;
    }

    public Set<QuoteSubscriber> getSubscribers() {
        return notifier.getSubscribers();
    }

    @Override
    public void notifyObservers(Scope scope, ObserverType observerType) {
        notifier.notifyObservers(scope, observerType);
    }
}
