package jclient.record;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The top data the server rejected: one unit per instrument, in the order rejected.
 */
public class TopDataCache {

    private final Set<TopDataRejectUnit> rejected = new LinkedHashSet<TopDataRejectUnit>();

    public synchronized void reject(TopDataRejectUnit unit) {
        rejected.add(unit);
    }

    public synchronized List<TopDataRejectUnit> getRejected() {
        return new ArrayList<TopDataRejectUnit>(rejected);
    }
}
