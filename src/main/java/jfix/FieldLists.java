package jfix;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lists of repeated fields in a FIX message.
 */
public final class FieldLists {

    private FieldLists() {
    }

    /** The values of the tag that come after the first field with the start tag, in order. */
    public static List<String> getValues(FieldEntry entry, int startTag, int tag) {
        List<String> result = new ArrayList<String>();
        int start = entry.tags.indexOf(startTag);
        for (int i = start + 1; start >= 0 && i < entry.tags.size(); i++) {
            if (entry.tags.get(i) == tag) {
                result.add(entry.values.get(i));
            }
        }
        return result;
    }
}
