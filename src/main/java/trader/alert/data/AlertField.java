/*
 * Wraps one FIX field descriptor entry as an alert field. The constructor reads the entry's tags
 * once and caches two type characters, the field reference, the value field and several text
 * values. The remaining methods derive their results from those cached values, such as the token
 * list and session id parsed from the cached description, or the messages named by the detail
 * text.
 */
package trader.alert.data;

import feature.messages.MessageLoader;

import jclient.InfoPane;

import jfix.FieldEntry;
import jfix.FieldLists;
import jfix.FieldRef;
import jfix.FixObject;

import ji18n.Language;
import ji18n.messages.MessageSet;

import jutils.HtmlText;
import jutils.TimeValue;
import jutils.Utils;
import jutils.pattern.functor.Functors;

import twslaunch.jutils.Session;

/**
 * Alert field built from a FIX field descriptor
 */
public class AlertField extends FixObject {
    private final char m_fieldType;
    private final char m_type;
    private final FieldRef m_field;
    private final FieldEntry m_fieldDesc;
    private String m_description;
    private String m_detail;
    private String m_displayName;
    private FieldRef m_valueField;
    
    public char getFirstChar() {
        return m_fieldType;
    }

    public char getSecondChar() {
        return m_type;
    }

    public FieldRef getFieldInfo() {
        return m_field;
    }

    public FieldEntry getFieldDescriptor() {
        return m_fieldDesc;
    }
    
    public String getDescription() {
        return m_detail;
    }

    public String getDetail() {
        return m_displayName;
    }
    
    public FieldRef getValueField() {
        return m_valueField;
    }
    
    public AlertField(final FieldEntry entryDesc) {
        m_fieldDesc = entryDesc;
        // Only the first character of tags 20 and 39 is kept, so both must be present and
        // non-empty.
        m_fieldType = m_fieldDesc.getString(20).charAt(0);
        m_type = m_fieldDesc.getString(39).charAt(0);        
        m_field = new FieldRef(m_fieldDesc.getString(11));
        
        m_valueField = entryDesc.getFieldRef(41);
        
        //Cache the description
        m_description = entryDesc.getString(60);
        // Tag 52 is the fallback when tag 60 is absent.
        if(m_description == null) {
            m_description = entryDesc.getString(52);
        }
        
        //Cache the detail message
        m_detail = m_fieldDesc.getString(58);
        m_displayName = Utils.notNull(m_fieldDesc.getString(6360));
    }
    
    /**
     * Load the messages named by the detail, if any
     */
    public MessageSet getMessages() {
        // Returns null rather than an empty set when there is no detail text.
        return (Utils.isNotEmpty(m_detail) ? MessageLoader.load(m_detail) : null);
    }

    
    /**
     * Append the description text as a list
     */
    public void appendDescription(final InfoPane text) {
        final String details = m_fieldDesc.getString(58);

        //List tags, separated by line breaks
        final Iterable<String> keys = FieldLists.getValues(m_fieldDesc, 58, 6933);
        // The values FieldLists gives for tags 58 and 6933 are each translated and joined with
        // line breaks, forming a header placed above the translated detail text.
        final String header = Utils.join(Language.translateAll(Functors.IDENTITY, keys), "<br>");
        
        text.setHtml(HtmlText.combine(header, HtmlText.toHtml(Language.translate(details))));
    }
    
    public boolean isSingleChar() {
        // True for every type character except '8'.
        return m_type != '8';
    }

    /**
     * The token at index 7 of the split description
     */
    public String getDisplayName() {
        // The description must split into at least eight tokens, or get(7) fails.
        return Utils.asString(TimeValue.splitTokens(m_description).get(7));
    }
    

    /**
     * Whether the id in the description matches the current session
     */
    public boolean isValid() {
        return Session.getCurrentId().equals(TimeValue.extractId(m_description));
    }
}
