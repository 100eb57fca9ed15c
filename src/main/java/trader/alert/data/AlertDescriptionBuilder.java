/*
 * Collects text from visited conditions into one buffer. Each core condition adds its long
 * description when includeTitle is set, or its short one otherwise, and getDescription returns
 * everything appended so far.
 */
package trader.alert.data;

import jutils.Utils;

/**
 * Iterates the alert registered fields and assembles a string description of alerts
 */
class AlertDescriptionBuilder implements ConditionVisitor {
    private final StringBuffer builder = new StringBuffer();
    private final Condition owner;
    private final boolean includeTitle;
    
    public String getDescription() {
        return builder.toString();
    }
    
    public AlertDescriptionBuilder(final Condition owner, final boolean includeTitle) {
        this.owner = owner;
        this.includeTitle = includeTitle;
    }
     
    @Override
    public void visitCondition(final Condition condition) {
        //Filter out just core fields from these
        if(!ConditionGroup.isCoreCondition(condition)) return;
        
        final String message = includeTitle ? condition.getLongDescription() : 
                                              condition.getShortDescription();
        
        // Conditions with no text are skipped entirely, so they add no connector either.
        if(Utils.isEmpty(message)) {
            return;
        }
        builder.append(message);
  
        // Every condition other than the owner is followed by its connector padded with spaces;
        // the owner's own text is appended bare.
        if(owner != condition) {
            builder.append(" " + condition.getConnector().toString() + " ");
        }
    }
}
