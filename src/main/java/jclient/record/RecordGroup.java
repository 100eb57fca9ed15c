package jclient.record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jclient.QuoteEntry;
import jclient.RecordNotifier;
import jutils.Callback;

/**
 * The records of one contract kept together: the primary (the first record, whose key is
 * published and whose top data the others must carry), the lead, and the group's quotes (may be
 * null).
 */
public class RecordGroup {

    private final List<RecordNotifier> records;
    private final RecordNotifier lead;
    private final Map<String, QuoteEntry> quotes;

    public RecordGroup(List<RecordNotifier> records, RecordNotifier lead, Map<String, QuoteEntry> quotes) {
        this.records = new ArrayList<RecordNotifier>(records);
        this.lead = lead;
        this.quotes = quotes;
    }

    static RecordNotifier getPrimary(RecordGroup group) {
        return group.records.get(0);
    }

    static RecordNotifier getLead(RecordGroup group) {
        return group.lead;
    }

    static Map<String, QuoteEntry> getQuotes(RecordGroup group) {
        return group.quotes;
    }

    void forEach(Callback<RecordNotifier> callback) {
        for (RecordNotifier record : records) {
            callback.invoke(record);
        }
    }
}
