package trader.alert.data;

import trader.common.tag.Tags;

/**
 * Thrown when a condition is not complete enough to be used
 */
public class ValidationException extends Exception {
    public ValidationException(final Condition condition, final Tags reason) {
        super(reason.getText() + " [" + condition.getShortDescription() + "]");
    }
}
