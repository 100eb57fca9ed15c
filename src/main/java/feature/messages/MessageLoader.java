package feature.messages;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import ji18n.Language;
import ji18n.messages.MessageSet;

import jutils.Utils;

/**
 * Loads a message set from the properties resource of its name, once, and adds it to the language.
 */
public final class MessageLoader {

    private static final ConcurrentHashMap<String, MessageSet> LOADED = new ConcurrentHashMap<String, MessageSet>();

    private MessageLoader() {
    }

    /** An unknown name gives an empty set. */
    public static MessageSet load(String name) {
        return LOADED.computeIfAbsent(name, MessageLoader::read);
    }

    private static MessageSet read(String name) {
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
