package jclient;

import trader.order.OrderBook;

/**
 * A trading session: its state, its display settings and its order manager.
 */
public class Session {

    /** The state of a session. */
    public enum State {
        ACTIVE, INACTIVE;

        public boolean isActive() {
            return this == ACTIVE;
        }
    }

    private volatile State state = State.INACTIVE;
    private final SessionSettings settings = new SessionSettings();
    private final CachePolicy cachePolicy = new CachePolicy();
    private final OrderBook orderManager = new OrderBook();

    public State getState() {
        return state;
    }

    /** Called by the connection when the session opens or closes. */
    public void setState(State state) {
        this.state = state;
    }

    public SessionSettings getSettings() {
        return settings;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public OrderBook getOrderManager() {
        return orderManager;
    }
}
