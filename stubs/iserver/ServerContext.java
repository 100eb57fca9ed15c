package iserver;

/**
 * Stand-in for the context of the trading host the client runs against: answers whether that host
 * is a lightweight one, as it is told.
 */
public class ServerContext {

    private static final ServerContext INSTANCE = new ServerContext();

    private volatile boolean lightweight;

    public static ServerContext instance() {
        return INSTANCE;
    }

    public boolean isLightweight() {
        return lightweight;
    }

    public void setLightweight(boolean lightweight) {
        this.lightweight = lightweight;
    }
}
