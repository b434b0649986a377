/*
 * A key/value property that prints itself as one line of builder syntax. The form is chosen so
 * that BatchBuilder parses the key back intact.
 */
package atg.cim.batch.groovy;

import atg.cim.headless.KeyValuePair;
import atg.cim.io.PropertyWriter;

public class GroovyKeyValuePair extends KeyValuePair {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/GroovyKeyValuePair.java#3 $$Change: 788278 $";

    public static final String NAME_ELEMENT_NAME = "name";

    public static final String VALUE_ELEMENT_NAME = "value";

    public static final String PROPERTY_ELEMENT_NAME = "property";

    public GroovyKeyValuePair(String pKey, Object pValue) {
        super(pKey, pValue);
    }

    @Override
    public String toString() {
        return toString("  ");
    }
    
    public String toString(String pIndent) {
        
        String value = null;
        if (getValue() != null) {
            value = PropertyWriter.getStringValue(getValue());
        }
        StringBuffer buf = new StringBuffer(pIndent);

        // Keys containing ^, + or # are written as property(name:"k",value:...), which
        // BatchBuilder reads from the attribute map. For example, key a^b with value x gives
        // property(name:"a^b",value: "x").
        boolean hasSpecialCharacter = (getKey().contains("^") || getKey().contains("+") || getKey().contains("#"));
        if (hasSpecialCharacter) {
            buf.append(PROPERTY_ELEMENT_NAME);
            buf.append("(");
            buf.append(NAME_ELEMENT_NAME);
            buf.append(":\"");
            buf.append(getKey());
            buf.append("\",");
            buf.append(VALUE_ELEMENT_NAME);
            buf.append(":");
        } else {
            buf.append(getKey());
        }
        // A key starting with an upper-case letter gets parentheses, as in Port("80"). Other plain
        // keys are written as a command call, as in port "80". This check reads the first
        // character, so the key must be non-empty.
        boolean startsWithUpper = (getKey() != null) && Character.isUpperCase(getKey().charAt(0));
        if (startsWithUpper && !hasSpecialCharacter) {
            buf.append("(");
        } else {
            buf.append(" ");
        }
        
        // Values with line breaks use triple quotes so the breaks survive in the script. A null
        // value becomes the literal null, unquoted.
        boolean isMultiLine = isValueMultiLine(value);
        if (value == null) {
            buf.append("null");
        } else  {
            if (isMultiLine) {
                buf.append("\"\"\"");
            } else {
                buf.append("\"");
            }
            buf.append(value);
            if (isMultiLine) {
                buf.append("\"\"\"");
            } else {
                buf.append("\"");
            }
        }
        if (startsWithUpper || hasSpecialCharacter) {
            buf.append(")");
        }
        return buf.toString();
    }

    /**
     * Returns true if the value contains a line break and must be written as a triple-quoted string.
     */
    private boolean isValueMultiLine(String pValue) {
        if (pValue == null)
            return false;
        boolean containsMultiline = (pValue.contains("\n") || pValue.contains("\r"));
        return containsMultiline;
    }
}
