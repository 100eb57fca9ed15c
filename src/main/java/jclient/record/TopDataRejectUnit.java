/*
 * Pairs an instrument with its data ids sorted in natural String order. Equality uses only
 * instrument identity and the hash only the instrument's hash, so units for the same instrument
 * with different ids are equal and hash alike.
 */
package jclient.record;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jclient.Instrument;

/**
 * Rejected instrument together with its sorted data ids.
 *
 */
public class TopDataRejectUnit {

    private final Instrument instrument;
    private final List<String> ids;

    public Instrument getInstrument() {
        return instrument;
    }

    public List<String> getIds() {
        return ids;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal units share one instrument reference and so one
        // hash.
        return instrument.hashCode();
    }

    public TopDataRejectUnit(Instrument instrument, String dataIds) {
        this.instrument = instrument;

        // In mode 0, text that CommonUtils.hasText rejects becomes a new empty list. Otherwise the
        // text is converted by toList, whose result is sorted in place and so must be modifiable.
        this.ids = RecordConfig.mode == 0 && !jutils.CommonUtils.hasText(dataIds)
                   ? new ArrayList<String>() : jutils.CommonUtils.toList(dataIds);
        Collections.sort(this.ids);
    }

    public TopDataRejectUnit(Instrument instrument, Collection<String> dataIds) {
        this.instrument = instrument;

        // Copies the collection so the caller's collection is not reordered. A null id would make
        // the sort throw NullPointerException.
        this.ids = new ArrayList<>(dataIds);
        Collections.sort(this.ids);
    }

    @Override
    public boolean equals(Object o) {
        int mode = RecordConfig.mode;
        if (mode == 0 && o == this) {
            return true;
        }

        if (!(o instanceof TopDataRejectUnit)) {
            return false;
        }

        TopDataRejectUnit u = (TopDataRejectUnit) o;
        // Reference comparison: two distinct but equivalent Instrument objects are not equal.
        return instrument == u.instrument;
    }

    @Override
    public String toString() {
        return "TopDataRejectUnit " + instrument.getSymbol() + "@" + instrument.getExchange()
               + " ids:" + ids;
    }
}
