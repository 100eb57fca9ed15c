/*
 * Adds a comparison operator to a condition and carries it through copyFrom, FIX encode and
 * decode, and sameAs, each time after the base Condition does its part. Subclasses supply the
 * value: its validation, text, parsing and editor page. encode and decode must stay in step:
 * encode writes tag 6222 after the base tags, and decode reads 6222 after the base fields.
 */
package trader.alert.data;

import jfix.FixEncoder;

import trader.alert.wizard.WizardPage;
import trader.common.InvalidValueException;

/**
 * A condition that compares a value the user enters. Its FIX form adds the operator (tag 6222).
 */
public abstract class OperatorCondition extends Condition {
    private Operator m_operator;

    protected OperatorCondition(final ConditionFactory<?> factory, final Operator operator) {
        super(factory);
        m_operator = operator;
    }

    public Operator getOperator() {
        return m_operator;
    }

    public abstract void validate() throws ValidationException;

    public abstract Condition duplicate();

    public abstract String getLabel();

    public abstract String getValueText();

    public abstract boolean supportsTextEntry();

    public abstract void parseValue(String toParse) throws InvalidValueException;

    public abstract WizardPage getEditor();

    @Override
    public void copyFrom(final Condition source) {
        super.copyFrom(source);
        // A source of another kind gives only its connector, and this operator stays as it was.
        if(source instanceof OperatorCondition) {
            m_operator = ((OperatorCondition)source).m_operator;
        }
    }

    @Override
    public void encode(final StringBuffer buf, final boolean includeChildren) {
        super.encode(buf, includeChildren);
        FixEncoder.appendField(buf, 6222, m_operator.name());
    }

    public void encodeValue(final StringBuffer buf) {
        // Writes only the operator field, without the type and connector that encode() adds.
        FixEncoder.appendField(buf, 6222, m_operator.name());
    }

    @Override
    public void decode(final MessageReader reader) throws DecodeException {
        super.decode(reader);
        m_operator = Operator.valueOf(reader.readString(6222));
    }

    @Override
    public boolean sameAs(final Condition other) {
        // The same kind means the other is an operator condition too.
        return super.sameAs(other) && m_operator == ((OperatorCondition)other).m_operator;
    }
}
