package hmdscore;

/**
 * A client of the historical market data service.
 */
public interface IHmdsDataClient {

    /** Whether delayed data is supported. */
    enum DelayedState {
        SUPPORTED
    }
}
