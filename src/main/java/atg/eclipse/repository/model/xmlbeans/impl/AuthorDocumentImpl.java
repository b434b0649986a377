/*
 * Wraps an XML document whose root is a single text element named author, offering it both as a
 * plain String and as an XmlString. Every accessor locks monitor(), checks that the object is
 * still attached, and reads or writes the first author element, creating it on a set when it is
 * absent.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AuthorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 */
public class AuthorDocumentImpl extends XmlComplexContentImpl implements AuthorDocument
{
    /**
     * Key in the empty namespace; every accessor addresses position 0.
     */
    private static final QName AUTHOR$0 = new QName("", "author");

    public AuthorDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "author" element
     */
    public String getAuthor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(AUTHOR$0, 0);
            if (target == null)
            {
                // Null when no author element exists, so callers can tell an absent element from
                // empty text.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "author" element
     */
    public XmlString xgetAuthor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(AUTHOR$0, 0);
            // Returned as found, so null here also means the element is absent.
            return target;
        }
    }

    /**
     * Sets the "author" element
     */
    public void setAuthor(String author)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(AUTHOR$0, 0);
            if (target == null)
            {
                // Created on demand, so setAuthor works on an empty document.
                target = (SimpleValue) get_store().add_element_user(AUTHOR$0);
            }
            target.setStringValue(author);
        }
    }

    /**
     * Sets (as xml) the "author" element
     */
    public void xsetAuthor(XmlString author)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(AUTHOR$0, 0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(AUTHOR$0);
            }
            // Copies the XmlString's value into the stored element.
            target.set(author);
        }
    }
}
