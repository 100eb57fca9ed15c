/*
 * A trade condition of type 1 whose one setting says whether a trade in any contract counts.
 * Changing it through setAnyTrade calls conditionChanged on every registered handler, which flags
 * the owning alert for a refresh and fires its changes.
 */
package trader.alert.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A condition met by a trade in the alert's contract, or in any contract
 */
public class TradeCondition extends Condition implements ListenableCondition {
    private static final ConditionFactory<TradeCondition> FACTORY = new ConditionFactory<TradeCondition>(1);

    /**
     * Copy-on-write, so a handler added while setAnyTrade walks the list does not disturb that
     * walk.
     */
    private final List<TradeChangeHandler> m_handlers = new CopyOnWriteArrayList<TradeChangeHandler>();
    private boolean m_anyTrade;

    public TradeCondition(final boolean anyTrade) {
        super(FACTORY);
        m_anyTrade = anyTrade;
    }

    public boolean isAnyTrade() {
        return m_anyTrade;
    }

    /**
     * Changes the condition and tells its handlers
     */
    public void setAnyTrade(final boolean anyTrade) {
        // Handlers are told even when the value does not change.
        m_anyTrade = anyTrade;
        for(TradeChangeHandler next : m_handlers) {
            next.conditionChanged();
        }
    }

    @Override
    public void addChangeHandler(final TradeChangeHandler handler) {
        m_handlers.add(handler);
    }

    @Override
    public String getLongDescription() {
        return m_anyTrade ? "a trade occurs in any contract" : "a trade occurs in the contract";
    }

    @Override
    public String getShortDescription() {
        return m_anyTrade ? "any trade" : "trade";
    }
}
