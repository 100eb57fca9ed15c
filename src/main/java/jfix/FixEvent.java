package jfix;

/**
 * A message event received from the server, named by its FIX message type.
 */
public class FixEvent {

    private final String msgType;

    public FixEvent(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "FixEvent[" + msgType + "]";
    }
}
