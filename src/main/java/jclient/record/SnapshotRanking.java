package jclient.record;

/**
 * Decides which units of market data a snapshot is still worth taking for, and in what order.
 */
public interface SnapshotRanking {

    boolean accepts(MarketDataUnit unit, SnapshotState candidate);

    /** @return the unit's rank, lower first; Double.MAX_VALUE when there is nothing to take */
    double rank(MarketDataUnit unit, SnapshotState state);
}
