package trader.alert.data;

/**
 * How a condition joins the next one
 */
public enum Connector {
    AND("and");

    private final String m_text;

    Connector(final String text) {
        m_text = text;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
