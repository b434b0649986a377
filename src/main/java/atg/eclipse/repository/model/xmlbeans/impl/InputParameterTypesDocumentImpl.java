/*
 * Wraps a single unqualified &lt;input-parameter-types&gt; child element and reads or writes its
 * text through the XmlBeans store. Each accessor first takes the shared store monitor and calls
 * check_orphaned, so calls on one tree run one at a time and a detached object is rejected before
 * the store is touched. Only the first matching element is ever looked up. The setters reuse that
 * element when it exists and append one only when it is missing, so repeated sets overwrite the
 * text rather than add siblings. The plain pair works on String text and the x pair on the typed
 * XmlString node.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document holding the text of the &lt;input-parameter-types&gt; element.
 */
public class InputParameterTypesDocumentImpl extends XmlComplexContentImpl implements InputParameterTypesDocument
{
    /**
     * The namespace URI is empty, so lookups match only an input-parameter-types element written
     * without a namespace.
     */
    private static final QName INPUTPARAMETERTYPES$0 = 
        new QName("", "input-parameter-types");
    
    public InputParameterTypesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * @return The &lt;input-parameter-types&gt; element text content.
     */
    public String getInputParameterTypes()
    {
        String retVal = null;
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 reads only the first matching child. When the element is absent the result
            // stays null, which is not the same as an element with empty text.
            target = (SimpleValue)get_store().find_element_user(INPUTPARAMETERTYPES$0, 0);
            if (null != target)
            {
                retVal = target.getStringValue();
            }
        }
        return retVal;
    }
    
    /**
     * @return The &lt;input-parameter-types&gt; element with type matching
     * the element XML text content.
     */
    public XmlString xgetInputParameterTypes()
    {
        XmlString retVal = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Returns the document's own node, so changes made through it alter the document; it
            // is null when the element is absent, and nothing is created on read.
            retVal = (XmlString)get_store().find_element_user(INPUTPARAMETERTYPES$0, 0);
        }
        return retVal;
    }
    
    /**
     * Sets the text of the &lt;input-parameter-types/&gt; element.
     */
    public void setInputParameterTypes(String inputParameterTypes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(INPUTPARAMETERTYPES$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(INPUTPARAMETERTYPES$0);
            }
            target.setStringValue(inputParameterTypes);
        }
    }
    
    /**
     * Sets the XML text of the &lt;input-parameter-types/&gt; element with
     * the specified type.
     */
    public void xsetInputParameterTypes(XmlString inputParameterTypes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(INPUTPARAMETERTYPES$0, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(INPUTPARAMETERTYPES$0);
            }
            // Copies the typed value into the found or newly added element; the argument object
            // itself is not inserted.
            target.set(inputParameterTypes);
        }
    }
}
