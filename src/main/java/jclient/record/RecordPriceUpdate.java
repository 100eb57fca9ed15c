package jclient.record;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.RecordNotifier;
import jutils.IIndexedNotifier;

/**
 * A price for the record under a key, offered to the given records: the one found under the key
 * takes it.
 */
public class RecordPriceUpdate {

    final String recordKey;
    private final List<RecordNotifier> records;

    public RecordPriceUpdate(String recordKey, List<RecordNotifier> records) {
        this.recordKey = recordKey;
        this.records = new ArrayList<RecordNotifier>(records);
    }

    /** True when a record took the price. */
    public boolean apply(double price) {
        AtomicBoolean applied = new AtomicBoolean();
        IIndexedNotifier<RecordNotifier> notifier = new FlagSettingCallback(this, price, applied);
        for (RecordNotifier record : records) {
            notifier.onNotify(record);
        }
        return applied.get();
    }
}
