/*
 * Exposes, as typed XMLBeans objects, a document whose root is an unqualified
 * creation-owner-acl-template element carrying a value attribute. Each accessor synchronizes on
 * the store's monitor, confirms with check_orphaned that the node is still attached, and then
 * calls the store's find or add operation. Getters report a missing node as null. Setters create
 * the node on first use and copy the caller's content into it. addNew methods append an empty node
 * for the caller to fill.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CreationOwnerAclTemplateDocumentImpl extends XmlComplexContentImpl implements CreationOwnerAclTemplateDocument
{

    public CreationOwnerAclTemplateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Qualified name with no namespace for the root element, shared by all three outer accessors.
     */
    private static final QName CREATIONOWNERACLTEMPLATE$0 = new QName("", "creation-owner-acl-template");

    public CreationOwnerAclTemplate getCreationOwnerAclTemplate()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Searches only at index 0, so this reads the first creation-owner-acl-template child
            // and ignores any later duplicates.
            target = (CreationOwnerAclTemplate)get_store().find_element_user(CREATIONOWNERACLTEMPLATE$0, 0);
            if (target == null)
                return null;
            else
                return (CreationOwnerAclTemplate)target;
        }
    }

    public void setCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate)
    {
        CreationOwnerAclTemplate target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (CreationOwnerAclTemplate)get_store().find_element_user(CREATIONOWNERACLTEMPLATE$0, 0);
            // Reuses the first existing element so the setter updates in place; only an empty
            // document gets a new element here.
            if (target == null)
                target = (CreationOwnerAclTemplate)get_store().add_element_user(CREATIONOWNERACLTEMPLATE$0);
            // set copies the argument's content rather than attaching the argument itself to the
            // document.
            target.set(creationOwnerAclTemplate);
        }
    }

    public CreationOwnerAclTemplate addNewCreationOwnerAclTemplate()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Always creates another element, unlike the setter, so calling it twice leaves two
            // elements of which only the first is visible to the getter.
            target = (CreationOwnerAclTemplate)get_store().add_element_user(CREATIONOWNERACLTEMPLATE$0);
            return (CreationOwnerAclTemplate)target;
        }
    }

    public static class CreationOwnerAclTemplateImpl extends XmlComplexContentImpl implements CreationOwnerAclTemplate
    {

        public CreationOwnerAclTemplateImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Unqualified value attribute on the template element.
         */
        private static final QName VALUE$0 = new QName("", "value");

        public XmlAnySimpleType getValue()
        {
            Object target = null;
            synchronized (monitor())
            {
                check_orphaned();
                // A null result means the attribute is not present on this element; it is not
                // created as a side effect.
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
                // Adds the attribute on first set; later calls overwrite the same attribute.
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
