/*
 * Models an alert condition on a time, holding a TimeValue and an enabled flag on top of the
 * operator condition base class. The time travels in FIX tag 6223: both encode methods write it
 * after the base fields, and decode reads it back after them. The time also drives the long, short
 * and value texts, and parseValue can set it from typed text.
 */
package trader.alert.data;

import jfix.FixEncoder;

import jutils.TimeValue;
import jutils.Utils;

import trader.common.tag.Tags;

public class TimeAlert extends OperatorCondition {

    public static final ConditionFactory<TimeAlert> FACTORY = new TimeConditionFactory(3);
    /**
     * Computed once in upper case when the class loads, and shown wherever the time is missing.
     */
    private static final String NOT_SET_TEXT = Tags.NOT_SET.getText().toUpperCase();
    
    
    private TimeValue m_time = new TimeValue();
    private boolean m_enabled = true;
    
    public TimeValue getTime() {
        return m_time;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setTime(TimeValue t) {
        m_time = t;
    }

    public TimeAlert() {
        this(true);
    }

    public TimeAlert(boolean enabled) {
        super(FACTORY, FACTORY.getDefaultOperator());
        m_enabled = enabled;
    }
    
    @Override
    public final void copyFrom(final Condition source) {
        super.copyFrom(source);
        // A source of another condition type only gets the base fields copied.
        if(!(source instanceof TimeAlert)) {
            return;
        }
        
        final TimeAlert rhs = (TimeAlert)source;
        // A null time stays null; otherwise the source's copyTime() result is stored instead of
        // its reference.
        m_time = (rhs.m_time == null ? null : rhs.m_time.copyTime());
        m_enabled = rhs.m_enabled;
    }

    @Override
    public final void encode(final StringBuffer buf, final boolean includeChildren) {
        super.encode(buf, includeChildren);

        // m_time must be non-null here; validate() is what reports a missing time.
        FixEncoder.appendField(buf, 6223, m_time.toFixString());
    }

    @Override
    public final void encodeValue(final StringBuffer buf) {
        super.encodeValue(buf);
        FixEncoder.appendField(buf, 6223, m_time.toFixString());
    }
    
    @Override
    public final void decode(final MessageReader reader) throws DecodeException {
        super.decode(reader);

        // Reads the tag after the base fields, matching the order in which encode writes them.
        m_time = reader.readTime(6223);
    }
    
    /**
     * Checks equality of the base fields and the time
     */
    @Override
    public final boolean sameAs(final Condition other) {
        if(other instanceof TimeAlert) {
            //If base stuff is not the same
            if(!super.sameAs(other)) {
                return false;
            } else {
                final TimeAlert timeAlert = (TimeAlert)other;
                // Times are compared with Utils.objectsEqual; m_enabled is not part of the
                // comparison.
                return Utils.objectsEqual(m_time, timeAlert.m_time);
            }
        } else {
            return false;
        }
    }

    @Override
    public final void validate() throws ValidationException {
        if(m_time == null) {
            throw new ValidationException(this, Tags.TIME_REQUIRED);
        }
    }

    @Override
    public String getLongDescription() {
        // Builds "the time is <operator display text> <long time>", with NOT_SET_TEXT in place of
        // an unset time.
        return "the time is " + getOperator().getDisplayText() + " " + describeTime();
    }

    @Override
    public String getShortDescription() {
        return "time " + getOperator().toString() + " " + formatTime(false);
    }    
    
    @Override
    public final String toString() {
        return super.toString() + ", m_time [" + m_time + "]";
    }

    @Override
    public final Condition duplicate() {
        // Starting from a fresh instance and copying also carries the enabled flag across.
        final TimeAlert result = new TimeAlert();
        result.copyFrom(this);
        return result;
    }
    
    @Override
    public final String getLabel() {
        return Tags.TIME_LABEL.getText();
    }


    @Override
    public final String getValueText() {
        // An unset time gives an empty string here instead of NOT_SET_TEXT.
        return formatTime(true);
    }


    @Override
    public final boolean supportsTextEntry() {
        return true;
    }

    @Override
    public final void parseValue(final String toParse) throws trader.common.InvalidValueException {
        final TimeValue parsed = TimeValue.parse(toParse);
        
        // On failure m_time keeps its old value, and the message includes the rejected text.
        if(parsed == null) {
            throw new trader.common.InvalidValueException(Tags.INVALID_TIME.format(new String[] {
                toParse
            }));
        } else {
            m_time = parsed;
        }            
    }

    @Override
    public trader.alert.wizard.WizardPage getEditor() {
        return trader.alert.wizard.TimePage.getInstance();
    }


    private String formatTime(final boolean suppressError) {
        if(m_time == null) {
            return(suppressError ? "" : NOT_SET_TEXT);
        }
        
        return m_time.toShortString();
    }
    
    
    private String describeTime() {
        if(m_time == null) {
            return(NOT_SET_TEXT);
        }
        
        return m_time.toLongString();
        
    }
}
