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
    public void visitCondition(final Condition tradeField) {
        // Conditions that cannot be listened to are skipped. Visiting one twice adds two handlers.
        if(!(tradeField instanceof ListenableCondition)) {
            return;
        }
        ((ListenableCondition)tradeField).addChangeHandler(
            new TradeChangeHandler(this));        
    }
}
