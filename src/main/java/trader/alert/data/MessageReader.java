/*
 * Wraps a FIX message in a FieldEntry and reads tagged fields from it. A missing field or an
 * unparsable time throws a DecodeException instead of returning null.
 */
package trader.alert.data;

import jfix.FieldEntry;

import jutils.TimeValue;

/**
 * Reads the fields of a condition back from its FIX message
 */
public class MessageReader {
    private final FieldEntry m_fields;

    public MessageReader(final String message) {
        m_fields = new FieldEntry(message);
    }

    public String readString(final int tag) throws DecodeException {
        final String value = m_fields.getString(tag);
        // A null from the lookup means the tag is absent.
        if(value == null) {
            throw new DecodeException("missing field [" + tag + "]");
        }
        return value;
    }

    public TimeValue readTime(final int tag) throws DecodeException {
        final String value = readString(tag);
        final TimeValue time = TimeValue.parse(value);
        // A missing field has already thrown in readString.
        if(time == null) {
            throw new DecodeException("bad time [" + value + "] in field [" + tag + "]");
        }
        return time;
    }
}
