package jclient;

/**
 * A subscription owner named after the class that holds the subscription.
 */
public class ClassSubscriptionOwner implements SubscriptionOwner {

    private final Class<?> ownerClass;

    public ClassSubscriptionOwner(Class<?> ownerClass) {
        this.ownerClass = ownerClass;
    }

    @Override
    public String toString() {
        return ownerClass.getSimpleName();
    }
}
