package jfix;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a FIX message, in the order they came; a tag may repeat.
 */
public class FieldEntry {

    final List<Integer> tags = new ArrayList<Integer>();
    final List<String> values = new ArrayList<String>();

    /** Reads the fields of the message text, as FixEncoder writes them. */
    public FieldEntry(String message) {
        for (String field : message.split(String.valueOf(FixEncoder.SOH))) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                tags.add(Integer.valueOf(field.substring(0, equals)));
                values.add(field.substring(equals + 1));
            }
        }
    }

    /** The value of the first field with the tag, or null when there is none. */
    public String getString(int tag) {
        int index = tags.indexOf(tag);
        return index < 0 ? null : values.get(index);
    }

    /** The field the value of the tag names, or null when there is none. */
    public FieldRef getFieldRef(int tag) {
        String name = getString(tag);
        return name == null ? null : new FieldRef(name);
    }
}
