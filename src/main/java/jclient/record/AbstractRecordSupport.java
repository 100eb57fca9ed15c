/*
 * Base RecordSupport with fixed defaults: it supports recording no instrument, reports delayed
 * data as supported and is never delayed. It also gives subclasses an eligibility check.
 */
package jclient.record;

import hmdscore.IHmdsDataClient;

import jclient.Instrument;

public abstract class AbstractRecordSupport implements RecordSupport {
    @Override
    public boolean supportsRecord(Instrument instrument) {
        return false;
    }

    @Override
    public IHmdsDataClient.DelayedState getDelayedState() {
        return IHmdsDataClient.DelayedState.SUPPORTED;
    }

    /**
     * Excluded instruments are rejected first; otherwise only equity or index asset classes are
     * eligible.
     */
    protected boolean isEligible(Instrument instrument) {
        if (Instrument.isExcluded(instrument)) {
            return false;
        }
        if (instrument.getAssetClass().isEquity()) {
            return true;
        } else if (instrument.getAssetClass().isIndex()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isDelayed() {
        return false;
    }
}
