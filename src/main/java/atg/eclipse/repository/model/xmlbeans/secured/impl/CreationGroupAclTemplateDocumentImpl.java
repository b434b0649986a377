/*
 * Provides typed XMLBeans access to a document rooted at an unqualified
 * creation-group-acl-template element and to that element's value attribute. Reads and writes go
 * to the backing store under its monitor lock, which keeps each find-then-add sequence atomic with
 * respect to other threads using the same store. check_orphaned runs before each store access, so
 * calls on a node removed from its document fail instead of touching stale data. The outer class
 * handles the element and the nested class handles the attribute.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CreationGroupAclTemplateDocumentImpl extends XmlComplexContentImpl implements CreationGroupAclTemplateDocument
{

    public CreationGroupAclTemplateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Element name with an empty namespace; a creation-group-acl-template element in any namespace
     * is not matched.
     */
    private static final QName CREATIONGROUPACLTEMPLATE$0 = new QName("", "creation-group-acl-template");

    public CreationGroupAclTemplate getCreationGroupAclTemplate()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Returns the first matching child, or null if there is none; it never creates the
            // element.
            target = (CreationGroupAclTemplate)get_store().find_element_user(CREATIONGROUPACLTEMPLATE$0, 0);
            if (target == null)
                return null;
            else
                return (CreationGroupAclTemplate)target;
        }
    }

    public void setCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate)
    {
        CreationGroupAclTemplate target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (CreationGroupAclTemplate)get_store().find_element_user(CREATIONGROUPACLTEMPLATE$0, 0);
            // The find and the add both run inside the same synchronized block, so two threads
            // calling the setter cannot both see no element and each add one.
            if (target == null)
                target = (CreationGroupAclTemplate)get_store().add_element_user(CREATIONGROUPACLTEMPLATE$0);
            // Copies the given template's content in; the argument stays a separate object from
            // the one stored in this document.
            target.set(creationGroupAclTemplate);
        }
    }

    public CreationGroupAclTemplate addNewCreationGroupAclTemplate()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Appends a new empty element even if one exists; the getter and setter still act only
            // on the first.
            target = (CreationGroupAclTemplate)get_store().add_element_user(CREATIONGROUPACLTEMPLATE$0);
            return (CreationGroupAclTemplate)target;
        }
    }

    public static class CreationGroupAclTemplateImpl extends XmlComplexContentImpl implements CreationGroupAclTemplate
    {

        public CreationGroupAclTemplateImpl(SchemaType sType)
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
                // When the value attribute is absent, it is created first and then assigned, so
                // setValue works on a freshly added element.
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$0);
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
                // Adds the attribute without checking for an existing value attribute on this
                // element.
                target = (XmlAnySimpleType)get_store().add_attribute_user(VALUE$0);
                return (XmlAnySimpleType)target;
            }
        }
    }
}
