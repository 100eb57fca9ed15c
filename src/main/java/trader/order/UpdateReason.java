package trader.order;

/**
 * Why an order update is sent to the server.
 */
public enum UpdateReason {
    HEDGE_LINK
}
