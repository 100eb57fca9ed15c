package jclient;

import javax.swing.JEditorPane;

/**
 * A pane that shows HTML text.
 */
public class InfoPane extends JEditorPane {

    public InfoPane() {
        super("text/html", "");
    }

    public void setHtml(String html) {
        setText(html);
    }
}
