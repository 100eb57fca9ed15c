package feature.messages;

import java.text.MessageFormat;

import ji18n.Language;

import jutils.Utils;

/**
 * Messages shown to the user about alerts. With no window to show them in, they go to the log.
 */
public final class AlertMessages {

    public static final AlertMessages CONTRACT_CHANGED = new AlertMessages("The contract symbol changed to {0}");

    private final String text;

    private AlertMessages(String text) {
        this.text = text;
    }

    public void show(Object[] args) {
        Utils.warn(MessageFormat.format(Language.translate(text), args));
    }
}
