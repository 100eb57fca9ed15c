/*
 * Holds the current symbol in one shared session, null until first set. It is volatile so that a
 * symbol set on one thread is seen by others.
 */
package jclient;

/**
 * The client's session: the symbol it currently shows.
 */
public final class ClientSession {

    private static final ClientSession INSTANCE = new ClientSession();

    private volatile String currentSymbol;

    private ClientSession() {
    }

    public static ClientSession getInstance() {
        return INSTANCE;
    }

    public String getCurrentSymbol() {
        return currentSymbol;
    }

    public void setCurrentSymbol(String symbol) {
        this.currentSymbol = symbol;
    }
}
