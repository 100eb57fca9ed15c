package jclient;

/**
 * Who holds a contract subscription.
 */
public interface SubscriptionOwner {
}
