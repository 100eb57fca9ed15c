package jclient;

/**
 * The client's own key of an order, given before the server assigns an order id.
 */
public record OrderKey(int id) {
}
