package feature.mt.shared;

import java.io.DataInput;
import java.io.IOException;

/**
 * Strings in streams: a modified UTF-8 string (DataOutput.writeUTF), led by a presence flag when
 * the string may be null.
 */
public final class StreamStrings {

    private StreamStrings() {
    }

    /**
     * @param nullable true when a boolean saying whether a string follows leads it
     * @return the string, or null when the flag says none follows
     * @throws java.io.EOFException when the input ends first
     */
    public static String readString(DataInput in, boolean nullable) throws IOException {
        if (nullable && !in.readBoolean()) {
            return null;
        }
        return in.readUTF();
    }
}
