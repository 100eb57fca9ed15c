/*
 * Visiting a ListenableCondition adds a TradeChangeHandler that receives this visitor, and with it
 * the alert field; any other condition is ignored.
 */
package trader.alert.data;

/**
 * Registers a change handler on each listenable condition
 */
class TradeAddListener implements ConditionVisitor {
    final Alert alert;
    
    TradeAddListener(final Alert alert) {
        this.alert = alert;
    }
    
    @Override
    public void visitCondition(final Condition condition) {
        if(!(condition instanceof ListenableCondition)) {
            return;
        }
        ((ListenableCondition)condition).addChangeHandler(
            new TradeChangeHandler(this));        
    }
}
