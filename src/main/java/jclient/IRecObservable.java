package jclient;

/**
 * A record whose observers are told of its changes.
 */
public interface IRecObservable {

    /** The part of a record a change or a clearing applies to. */
    enum Scope {
        /** The whole record: global and keyed changes. */
        ALL_SCOPE,
        /** The keyed (row) changes only. */
        ROW_SCOPE,
        /** The global changes only. */
        GLOBAL_SCOPE
    }

    /** The observers a notification is for. */
    enum ObserverType {
        ALL
    }

    void notifyObservers(Scope scope, ObserverType observerType);
}
