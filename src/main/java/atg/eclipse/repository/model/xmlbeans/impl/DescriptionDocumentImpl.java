/*
 * Wraps an XML document whose content is a single unqualified description element holding text.
 * Every accessor locks the object's monitor and calls check_orphaned before touching the XMLBeans
 * type store. getDescription and setDescription exchange the text as a Java String, while the x
 * pair hands over the XmlString object itself. Both setters find the first description element and
 * create it only when missing, so the document keeps one element however often it is set.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.DescriptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one description(@) element.
 *
 * This is a complex type.
 */
public class DescriptionDocumentImpl extends XmlComplexContentImpl implements DescriptionDocument
{
    /**
     * Empty namespace URI: a description element in any other namespace would not be matched.
     */
    private static final javax.xml.namespace.QName DESCRIPTION$0 = new QName("", "description");

    public DescriptionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "description" element
     */
    public java.lang.String getDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Only the first description element is read; null when the document has none.
            target = (SimpleValue) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "description" element
     */
    public XmlString xgetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The store's XmlString object, or null when absent; changing it changes the document.
            target = (XmlString) get_store().find_element_user(DESCRIPTION$0, 0);
            return target;
        }
    }

    /**
     * Sets the "description" element
     */
    public void setDescription(final java.lang.String description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Lookup and creation happen under one lock, so concurrent setters cannot each add a
            // description element.
            target = (SimpleValue) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null)
            {
                target = (SimpleValue) get_store().add_element_user(DESCRIPTION$0);
            }
            target.setStringValue(description);
        }
    }

    /**
     * Sets (as xml) the "description" element
     */
    public void xsetDescription(final XmlString description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(DESCRIPTION$0);
            }
            // set copies the given XmlString's value into the stored element rather than attaching
            // the argument.
            target.set(description);
        }
    }
}
