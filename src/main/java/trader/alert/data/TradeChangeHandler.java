package trader.alert.data;

/**
 * Brings the change of a listenable condition to its alert
 */
class TradeChangeHandler {
    final TradeAddListener owner;

    TradeChangeHandler(final TradeAddListener owner) {
        this.owner = owner;
    }

    /**
     * The alert needs a refresh, and its views are told
     */
    void conditionChanged() {
        owner.alert.m_needsRefresh = true;
        owner.alert.fireChanged();
    }
}
