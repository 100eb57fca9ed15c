package trader.alert.data;

/**
 * Visits the conditions of an alert
 */
interface ConditionVisitor {
    void visitCondition(Condition condition);
}
