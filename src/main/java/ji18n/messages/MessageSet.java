package ji18n.messages;

import java.util.Properties;

/**
 * The texts of a set of messages, by key.
 */
public class MessageSet {

    private final Properties texts;

    public MessageSet(Properties texts) {
        this.texts = texts;
    }

    /** The text of the key, or null when this set does not hold it. */
    public String getText(String key) {
        return texts.getProperty(key);
    }
}
