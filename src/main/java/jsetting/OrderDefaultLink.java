package jsetting;

/**
 * Links a contract's order defaults to the handler that takes them.
 */
public class OrderDefaultLink {

    /** Takes the attached kind ids (null when none) and the hedging type id (null when none). */
    public interface Handler {
        void apply(int[] attachedKinds, Integer hedgeType);
    }

    private final Handler handler;

    public OrderDefaultLink(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
