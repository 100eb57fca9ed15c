package trader.alert.data;

/**
 * Decides which conditions match
 */
interface ConditionPredicate {
    boolean test(Condition condition);
}
