/*
 * Reads and writes a document rooted at an unqualified default-acl element, and that element's
 * value attribute, through XMLBeans typed objects. Every method locks the store's monitor and
 * calls check_orphaned, then either finds the node by qualified name or adds it to the store.
 * Missing nodes come back as null from getters, and setters create them before copying in the new
 * content.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DefaultAclDocumentImpl extends XmlComplexContentImpl implements DefaultAclDocument
{

    public DefaultAclDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Empty namespace, so only an unqualified default-acl element is found or created.
     */
    private static final QName DEFAULTACL$0 = new QName("", "default-acl");

    public DefaultAcl getDefaultAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Takes the first default-acl child; null when the document does not have one yet.
            target = (DefaultAcl)get_store().find_element_user(DEFAULTACL$0, 0);
            if (target == null)
                return null;
            else
                return (DefaultAcl)target;
        }
    }

    public void setDefaultAcl(DefaultAcl defaultAcl)
    {
        DefaultAcl target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (DefaultAcl)get_store().find_element_user(DEFAULTACL$0, 0);
            // Finding before adding keeps a single default-acl element across repeated setter
            // calls.
            if (target == null)
                target = (DefaultAcl)get_store().add_element_user(DEFAULTACL$0);
            target.set(defaultAcl);
        }
    }

    public DefaultAcl addNewDefaultAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Appends a new default-acl element without checking for an existing one; fill the
            // returned object directly.
            target = (DefaultAcl)get_store().add_element_user(DEFAULTACL$0);
            return (DefaultAcl)target;
        }
    }

    public static class DefaultAclImpl extends XmlComplexContentImpl implements DefaultAcl
    {

        public DefaultAclImpl(SchemaType sType)
        {
            super(sType);
        }

        private static final QName VALUE$0 = new QName("", "value");

        public XmlAnySimpleType getValue()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Looks up the value attribute on this element only, returning null when it is
                // absent.
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$0);
                if (target == null)
                    return null;
                else
                    return (XmlAnySimpleType)target;
            }
        }

        public void setValue(XmlAnySimpleType value)
        {
            XmlAnySimpleType target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$0);
                // Creates the value attribute if needed, then copies the given value into it
                // inside the same locked block.
                if (target == null)
                    target = (XmlAnySimpleType)get_store().add_attribute_user(VALUE$0);
                target.set(value);
            }
        }

        public XmlAnySimpleType addNewValue()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().add_attribute_user(VALUE$0);
                return (XmlAnySimpleType)target;
            }
        }
    }
}
