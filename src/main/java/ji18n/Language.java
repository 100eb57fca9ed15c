package ji18n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ji18n.messages.MessageSet;

import jutils.pattern.functor.Functor;

/**
 * Translates message keys with the message sets loaded so far; a key no set holds stays as it is.
 */
public final class Language {

    private static final List<MessageSet> messageSets = new CopyOnWriteArrayList<MessageSet>();

    private Language() {
    }

    public static void addMessages(MessageSet messages) {
        messageSets.add(messages);
    }

    public static String translate(String key) {
        for (MessageSet messages : messageSets) {
            String text = messages.getText(key);
            if (text != null) {
                return text;
            }
        }
        return key;
    }

    /** Translates the key the functor makes of each item. */
    public static List<String> translateAll(Functor<Object, ?> toKey, Iterable<?> items) {
        List<String> result = new ArrayList<String>();
        for (Object item : items) {
            result.add(translate(String.valueOf(toKey.apply(item))));
        }
        return result;
    }
}
