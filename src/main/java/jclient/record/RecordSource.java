package jclient.record;

/**
 * A source of records of one kind.
 */
public interface RecordSource<T> {
}
