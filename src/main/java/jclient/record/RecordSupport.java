package jclient.record;

import hmdscore.IHmdsDataClient;
import jclient.Instrument;

/**
 * Tells which instruments get a record and how delayed data is handled.
 */
public interface RecordSupport {

    boolean supportsRecord(Instrument instrument);

    IHmdsDataClient.DelayedState getDelayedState();

    boolean isDelayed();
}
