package jclient;

/**
 * Tells whether an order is one of those sought.
 */
public interface OrderMatcher {

    boolean matches(ClientOrder order);
}
