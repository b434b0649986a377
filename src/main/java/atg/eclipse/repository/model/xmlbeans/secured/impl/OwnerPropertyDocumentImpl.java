/*
 * Gives typed access, via XMLBeans, to a document whose root is an unqualified owner-property
 * element and to that element's name attribute. Each call synchronizes on the backing store's
 * monitor and runs check_orphaned before looking up or adding a node. Getters return the first
 * match or null. Setters create a node when it is missing and copy the argument's content into it,
 * while the addNew methods always append.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class OwnerPropertyDocumentImpl extends XmlComplexContentImpl implements OwnerPropertyDocument
{

    public OwnerPropertyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name with no namespace, used by the getter, the setter and addNewOwnerProperty.
     */
    private static final QName OWNERPROPERTY$0 = new QName("", "owner-property");

    public OwnerProperty getOwnerProperty()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Finds the first owner-property child only; null means the document has none yet.
            target = (OwnerProperty)get_store().find_element_user(OWNERPROPERTY$0, 0);
            if (target == null)
                return null;
            else
                return (OwnerProperty)target;
        }
    }

    public void setOwnerProperty(OwnerProperty ownerProperty)
    {
        OwnerProperty target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = (OwnerProperty)get_store().find_element_user(OWNERPROPERTY$0, 0);
            // Reusing the found element keeps one owner-property element no matter how often the
            // setter runs.
            if (target == null)
                target = (OwnerProperty)get_store().add_element_user(OWNERPROPERTY$0);
            target.set(ownerProperty);
        }
    }

    public OwnerProperty addNewOwnerProperty()
    {
        Object target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Appends even when an owner-property element exists; the getter keeps returning the
            // first one.
            target = (OwnerProperty)get_store().add_element_user(OWNERPROPERTY$0);
            return (OwnerProperty)target;
        }
    }

    public static class OwnerPropertyImpl extends XmlComplexContentImpl implements OwnerProperty
    {

        public OwnerPropertyImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Unqualified name attribute on the owner-property element.
         */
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

        public void setName(XmlAnySimpleType name)
        {
            XmlAnySimpleType target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME$0);
                // Adds the name attribute on first set, then copies the argument's content into
                // it; later calls overwrite that same attribute.
                if (target == null)
                    target = (XmlAnySimpleType)get_store().add_attribute_user(NAME$0);
                target.set(name);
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
