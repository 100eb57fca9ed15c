package trader.alert.data;

/**
 * Thrown when a FIX message does not hold what a condition reads from it
 */
public class DecodeException extends Exception {
    public DecodeException(final String message) {
        super(message);
    }
}
