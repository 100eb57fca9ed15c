package jclient.record;

import java.util.List;

/**
 * Told of the top data rejects whose records are ready.
 */
public interface RejectListener {

    void onRejected(List<TopDataRejectUnit> bids, List<TopDataRejectUnit> asks);
}
