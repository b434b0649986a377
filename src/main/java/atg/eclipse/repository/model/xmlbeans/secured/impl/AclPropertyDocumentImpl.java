/*
 * Gives typed XMLBeans access to a document whose root is an unqualified acl-property element, and
 * to the name attribute on that element. Every accessor holds the store's monitor lock and calls
 * check_orphaned before touching the backing store. Getters return the first match or null.
 * Setters reuse an existing node or create one, while the addNew methods always append a new node.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.AclPropertyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AclPropertyDocumentImpl extends XmlComplexContentImpl implements AclPropertyDocument
{

    public AclPropertyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Has an empty namespace, so only an unprefixed acl-property element in no namespace matches;
     * a namespaced one reads as absent.
     */
    private static final QName ACLPROPERTY$0 = new QName("", "acl-property");

    public AclProperty getAclProperty()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 takes the first acl-property child, so any extra ones appended by
            // addNewAclProperty are never returned here.
            target = (AclProperty)get_store().find_element_user(ACLPROPERTY$0, 0);
            if (target == null)
                return null;
            else
                return (AclProperty)target;
        }
    }

    public void setAclProperty(AclProperty aclProperty)
    {
        AclProperty target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (AclProperty)get_store().find_element_user(ACLPROPERTY$0, 0);
            // Adds the element only when none exists, so repeated calls overwrite one element
            // instead of stacking copies.
            if (target == null)
                target = (AclProperty)get_store().add_element_user(ACLPROPERTY$0);
            // XmlObject.set copies the argument's content into the node owned by this document;
            // later edits to the argument are not reflected.
            target.set(aclProperty);
        }
    }

    public AclProperty addNewAclProperty()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Appends without looking for an existing element, unlike setAclProperty; calling this
            // on a filled document gives a second root-level child.
            target = (AclProperty)get_store().add_element_user(ACLPROPERTY$0);
            return (AclProperty)target;
        }
    }

    public static class AclPropertyImpl extends XmlComplexContentImpl implements AclProperty
    {

        public AclPropertyImpl(SchemaType sType)
        {
            super(sType);
        }

        private static final QName NAME$0 = new QName("", "name");

        public XmlAnySimpleType getName()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME$0);
                if (target == null)
                    return null;
                else
                    return (XmlAnySimpleType)target;
            }
        }

        public void setName(XmlAnySimpleType value)
        {
            XmlAnySimpleType target = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Finds the name attribute first so setName replaces its value; an XML element can
                // hold at most one attribute of a given name.
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME$0);
                if (target == null)
                    target = (XmlAnySimpleType)get_store().add_attribute_user(NAME$0);
                target.set(value);
            }
        }

        public XmlAnySimpleType addNewName()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().add_attribute_user(NAME$0);
                return (XmlAnySimpleType)target;
            }
        }
    }
}
