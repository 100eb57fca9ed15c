package trader.common;

/**
 * Thrown when text entered for a value cannot be used.
 */
public class InvalidValueException extends Exception {

    public InvalidValueException(String message) {
        super(message);
    }
}
