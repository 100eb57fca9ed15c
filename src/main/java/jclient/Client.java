package jclient;

import jfix.FixEvent;

import jutils.EventHub;

/**
 * The client's connection state and the hub of the events that arrive from the server.
 */
public final class Client {

    private static volatile boolean ready;
    private static final EventHub<FixEvent> eventHub = new EventHub<FixEvent>();

    private Client() {
    }

    public static boolean isReady() {
        return ready;
    }

    /** Called by the connection when it is (or is no longer) ready. */
    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static EventHub<FixEvent> getEventHub() {
        return eventHub;
    }
}
