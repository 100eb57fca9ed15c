package jutils;

/**
 * Builds HTML text.
 */
public final class HtmlText {

    private HtmlText() {
    }

    /** The plain text with its special characters escaped and its line breaks as br tags. */
    public static String toHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    /** One HTML document of the header, a line break and the body. */
    public static String combine(String header, String body) {
        return "<html>" + header + "<br>" + body + "</html>";
    }
}
