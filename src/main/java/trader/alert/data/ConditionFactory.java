package trader.alert.data;

/**
 * The kind of a condition: its type number and the operator it starts with
 */
public class ConditionFactory<T extends Condition> {
    private final int m_type;

    public ConditionFactory(final int type) {
        m_type = type;
    }

    public int getType() {
        return m_type;
    }

    public Operator getDefaultOperator() {
        return Operator.GREATER_OR_EQUAL;
    }
}
