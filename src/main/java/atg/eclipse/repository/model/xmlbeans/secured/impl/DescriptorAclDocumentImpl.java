/*
 * Lets callers handle, through XMLBeans typed objects, a document whose root is an unqualified
 * descriptor-acl element with a value attribute. The outer class finds or adds the element and the
 * nested class does the same for the attribute. Both work through the backing store while holding
 * its monitor lock, and both first call check_orphaned, which rejects access to a node detached
 * from its tree.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DescriptorAclDocumentImpl extends XmlComplexContentImpl implements DescriptorAclDocument
{

    public DescriptorAclDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Matches descriptor-acl only with no namespace; a namespaced element counts as missing.
     */
    private static final QName DESCRIPTORACL$0 = new QName("", "descriptor-acl");

    public DescriptorAcl getDescriptorAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Reads the element at index 0 and returns null if there is none, without changing the
            // document.
            target = (DescriptorAcl)get_store().find_element_user(DESCRIPTORACL$0, 0);
            if (target == null)
                return null;
            else
                return (DescriptorAcl)target;
        }
    }

    public void setDescriptorAcl(DescriptorAcl descriptorAcl)
    {
        DescriptorAcl target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (DescriptorAcl)get_store().find_element_user(DESCRIPTORACL$0, 0);
            // Adds the element on first use only, so the setter always writes into the first
            // descriptor-acl child.
            if (target == null)
                target = (DescriptorAcl)get_store().add_element_user(DESCRIPTORACL$0);
            // Copies the content of descriptorAcl into the stored element; the caller's object is
            // not inserted.
            target.set(descriptorAcl);
        }
    }

    public DescriptorAcl addNewDescriptorAcl()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Unlike setDescriptorAcl, this always appends, which can leave several descriptor-acl
            // children.
            target = (DescriptorAcl)get_store().add_element_user(DESCRIPTORACL$0);
            return (DescriptorAcl)target;
        }
    }

    public static class DescriptorAclImpl extends XmlComplexContentImpl implements DescriptorAcl
    {

        public DescriptorAclImpl(SchemaType sType)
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
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$0);
                // The attribute is added only when absent, so setValue replaces the value rather
                // than failing on a second call.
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
