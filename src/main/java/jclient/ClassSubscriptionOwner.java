package jclient;

/**
 * A subscription owner named after the class that holds the subscription.
 */
public class ClassSubscriptionOwner implements SubscriptionOwner {

    public ClassSubscriptionOwner(Class<?> ownerClass) {
    }
}
