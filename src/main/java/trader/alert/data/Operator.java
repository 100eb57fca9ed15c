/*
 * Comparison operators, each with a symbol for compact text and a phrase for display. FIX encoding
 * uses the constant name instead.
 */
package trader.alert.data;

/**
 * How a condition compares its value
 */
public enum Operator {
    GREATER_OR_EQUAL(">=", "greater than or equal to");

    private final String m_symbol;
    private final String m_displayText;

    Operator(final String symbol, final String displayText) {
        m_symbol = symbol;
        m_displayText = displayText;
    }

    public String getDisplayText() {
        return m_displayText;
    }

    @Override
    public String toString() {
        // Gives the symbol, for example ">=".
        return m_symbol;
    }
}
