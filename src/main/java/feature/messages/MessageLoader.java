package feature.messages;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ji18n.Language;
import ji18n.messages.MessageSet;

import jutils.Utils;

/**
 * Loads a message set from the properties resource of its name and adds it to the language.
 */
public final class MessageLoader {

    private MessageLoader() {
    }

    /** An unknown name gives an empty set. */
    public static MessageSet load(String name) {
        Properties texts = new Properties();
        try (InputStream in = MessageLoader.class.getResourceAsStream("/" + name.replace('.', '/') + ".properties")) {
            if (in != null) {
                texts.load(in);
            }
        } catch (IOException e) {
            Utils.logError("can't load messages [" + name + "]: " + e);
        }
        MessageSet messages = new MessageSet(texts);
        Language.addMessages(messages);
        return messages;
    }
}
