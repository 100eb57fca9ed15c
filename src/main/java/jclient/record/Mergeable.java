package jclient.record;

/**
 * A record part that takes the values of another of its kind.
 */
public interface Mergeable<T> {

    void mergeFrom(T other);

    /** @return the nested mergeable part of the given type, or null */
    Mergeable<?> lookup(Class<?> type);
}
