/*
 * A fixed set of alert-editor texts, each holding its untranslated English text; getText
 * translates on every read, and format fills MessageFormat placeholders into the translated text.
 */
package trader.common.tag;

import java.text.MessageFormat;

import ji18n.Language;

/**
 * Texts shown in the alert editors, translated when read.
 */
public final class Tags {

    public static final Tags NOT_SET = new Tags("Not set");
    public static final Tags TIME_LABEL = new Tags("Time");
    public static final Tags TIME_REQUIRED = new Tags("A time is required");
    public static final Tags INVALID_TIME = new Tags("Invalid time [{0}]");

    private final String text;

    private Tags(String text) {
        this.text = text;
    }

    public String getText() {
        return Language.translate(text);
    }

    /**
     * Example: INVALID_TIME with one argument puts that argument in place of {0} after
     * translation.
     */
    public String format(Object[] args) {
        return MessageFormat.format(getText(), args);
    }
}
