package iserver;

/**
 * Stand-in for the context of the trading host the client runs against: answers that the host is
 * not a lightweight one.
 */
public class ServerContext {

    private static final ServerContext INSTANCE = new ServerContext();

    public static ServerContext instance() {
        return INSTANCE;
    }

    public boolean isLightweight() {
        return false;
    }
}
