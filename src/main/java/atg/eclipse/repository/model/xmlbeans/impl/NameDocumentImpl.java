/*
 * Reads and writes the text of a single unqualified &lt;name&gt; child through the XmlBeans store,
 * holding the shared monitor and checking attachment on each call. Setters reuse the first name
 * element and append one only when none exists, so repeated calls overwrite the same text.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.NameDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document holding the text of the &lt;name&gt; element.
 */
public class NameDocumentImpl extends XmlComplexContentImpl implements NameDocument
{
    private static final QName NAME$0 = 
            new QName("", "name");
    
    public NameDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * @return The XML text content of the &lt;name&gt; element.
     */
    public String getName()
    {
        String retVal = null;
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Reads only the first name child. An absent element gives null, which differs from an
            // element whose text is empty.
            target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
            if (null != target)
            {
                retVal = target.getStringValue();
            }
        }
        return retVal;
    }
    
    /**
     * @return The XML element, &lt;name&gt;, having type matching the
     * element text.
     */
    public XmlString xgetName()
    {
        XmlString retVal = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Returns the document's own XmlString node, or null; nothing is created on read.
            retVal = (XmlString)get_store().find_element_user(NAME$0, 0);
        }
        return retVal;
    }
    
    /**
     * Sets the text of the &lt;name&gt; element.
     */
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue targetValue = null;
            targetValue = (SimpleValue)get_store().find_element_user(NAME$0, 0);
            // Creating the element only when it is missing means two setName calls leave one name
            // element holding the later value.
            if (targetValue == null)
            {
                targetValue = (SimpleValue)get_store().add_element_user(NAME$0);
            }
            targetValue.setStringValue(name);
        }
    }
    
    /**
     * Sets the &lt;name&gt; element's text with the type specified.
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString targetValue = null;
            targetValue = (XmlString)get_store().find_element_user(NAME$0, 0);
            if (targetValue == null)
            {
                targetValue = (XmlString)get_store().add_element_user(NAME$0);
            }
            // Copies the XmlString's value into the target element rather than inserting the
            // passed object.
            targetValue.set(name);
        }
    }
}
