package trader.alert.data;

import jutils.Utils;

/**
 * Filter for any-trade entry
 */
public class AnyTradeFilter implements AlertFilter {
    @Override
    public boolean accept(final Alert alert) {
        // A disarmed alert never matches.
        if(!alert.isArmed()) return false;
        
        final ConditionGroup children = alert.getConditions();
        
        //Only a single condition in an alert with the auto alert name can match
        if((children.size() == 1) && Utils.textEquals("Any Trade (AutoAlert)", alert.getName())) {
            final Condition first = children.get(0);
            return first instanceof TradeCondition ? ((TradeCondition)first).isAnyTrade() : false; 
        }
        
        return false;
    }
}
