package jclient;

/**
 * Where an order comes from: this client, or outside it (an API client).
 */
public final class OrderSources {

    public static final int LOCAL = 0;
    public static final int API = 1;

    private OrderSources() {
    }

    public static boolean isExternal(int source) {
        return source != LOCAL;
    }
}
