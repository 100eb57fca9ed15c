package trader.alert.data;

/**
 * A condition that tells handlers of its changes
 */
interface ListenableCondition {
    void addChangeHandler(TradeChangeHandler handler);
}
