package jclient.record;

/**
 * A source of market records.
 */
public interface RecordSource<R> {
}
