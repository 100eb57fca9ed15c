package trader.alert.data;

import jfix.FixEncoder;

/**
 * A condition of an alert. Its FIX form holds its type (tag 6220) and its connector (tag 6221).
 */
public abstract class Condition {
    private final ConditionFactory<?> m_factory;
    private Connector m_connector = Connector.AND;

    protected Condition(final ConditionFactory<?> factory) {
        m_factory = factory;
    }

    /**
     * How this condition joins the next one
     */
    public Connector getConnector() {
        return m_connector;
    }

    public abstract String getLongDescription();

    public abstract String getShortDescription();

    void accept(final ConditionVisitor visitor) {
        visitor.visitCondition(this);
    }

    public void copyFrom(final Condition source) {
        m_connector = source.m_connector;
    }

    public void encode(final StringBuffer buf, final boolean includeChildren) {
        FixEncoder.appendField(buf, 6220, String.valueOf(m_factory.getType()));
        FixEncoder.appendField(buf, 6221, m_connector.name());
    }

    public void decode(final MessageReader reader) throws DecodeException {
        m_connector = Connector.valueOf(reader.readString(6221));
    }

    /**
     * Same kind and connector
     */
    public boolean sameAs(final Condition other) {
        return m_factory == other.m_factory && m_connector == other.m_connector;
    }
}
