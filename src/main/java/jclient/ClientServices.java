/*
 * Holds one OrderServices and one TradingServices, created together with the eagerly built
 * singleton, and every caller of instance() shares them.
 */
package jclient;

/**
 * The client's services: order registries and trading.
 */
public final class ClientServices {

    private static final ClientServices INSTANCE = new ClientServices();

    private final OrderServices orders = new OrderServices();
    private final TradingServices trading = new TradingServices();

    private ClientServices() {
    }

    public static ClientServices instance() {
        return INSTANCE;
    }

    public OrderServices orders() {
        return orders;
    }

    public TradingServices trading() {
        return trading;
    }
}
