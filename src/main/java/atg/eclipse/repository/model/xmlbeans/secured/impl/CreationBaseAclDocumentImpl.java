/*
 * Maps an XML document rooted at an unqualified creation-base-acl element, and that element's
 * value attribute, onto typed XMLBeans objects. The outer class reads and writes the element, and
 * the nested class reads and writes the attribute. Each call locks the shared store monitor and
 * runs check_orphaned first, which throws if the node has been detached from its tree. Lookups
 * that find nothing return null instead of creating a node.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CreationBaseAclDocumentImpl extends XmlComplexContentImpl implements CreationBaseAclDocument
{

    public CreationBaseAclDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Matches creation-base-acl with no namespace only.
     */
    private static final QName CREATIONBASEACL$0 = new QName("", "creation-base-acl");

    public CreationBaseAcl getCreationBaseAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Looks only at the first creation-base-acl child, at index 0; a null result means the
            // document has no such element yet.
            target = (CreationBaseAcl)get_store().find_element_user(CREATIONBASEACL$0, 0);
            if (target == null)
                return null;
            else
                return (CreationBaseAcl)target;
        }
    }

    public void setCreationBaseAcl(CreationBaseAcl creationBaseAcl)
    {
        CreationBaseAcl target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (CreationBaseAcl)get_store().find_element_user(CREATIONBASEACL$0, 0);
            // Creates the element lazily, so the first setCreationBaseAcl call on an empty
            // document both adds and fills it, and later calls refill the same element.
            if (target == null)
                target = (CreationBaseAcl)get_store().add_element_user(CREATIONBASEACL$0);
            target.set(creationBaseAcl);
        }
    }

    public CreationBaseAcl addNewCreationBaseAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Always appends, so callers wanting a single root should use this only on an empty
            // document and then fill the returned node.
            target = (CreationBaseAcl)get_store().add_element_user(CREATIONBASEACL$0);
            return (CreationBaseAcl)target;
        }
    }

    public static class CreationBaseAclImpl extends XmlComplexContentImpl implements CreationBaseAcl
    {

        public CreationBaseAclImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Names the unqualified value attribute read and written by the nested class.
         */
        private static final QName VALUE$0 = new QName("", "value");

        public XmlAnySimpleType getValue()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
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
                // Adds the value attribute only when it is missing, then copies the argument's
                // content into it.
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
