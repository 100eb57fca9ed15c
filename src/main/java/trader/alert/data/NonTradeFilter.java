package trader.alert.data;

/**
 * Matches conditions that are not trade conditions
 */
final class NonTradeFilter implements ConditionPredicate {
    @Override
    public boolean test(final Condition condition) {
        // Null also passes, since null is never an instance of TradeCondition.
        return !(condition instanceof TradeCondition);
    }
}
