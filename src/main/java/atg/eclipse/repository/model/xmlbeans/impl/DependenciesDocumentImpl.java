/*
 * Wraps an XML document whose content is a single unqualified dependencies element holding text.
 * Each accessor locks the object's monitor, calls check_orphaned so a detached object fails before
 * touching data, then reads or writes through the XMLBeans type store. The plain pair works on the
 * text as a Java String, and the x pair works on the XmlString object itself. Both setters reuse
 * the first existing element and create one only when none exists, so repeated sets leave a single
 * element.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.DependenciesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one dependencies(@) element.
 *
 * This is a complex type.
 */
public class DependenciesDocumentImpl extends XmlComplexContentImpl implements DependenciesDocument
{
    /**
     * Empty namespace URI, so only an unqualified dependencies element is matched or created.
     */
    private static final javax.xml.namespace.QName DEPENDENCIES$0 = new QName("", "dependencies");

    public DependenciesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "dependencies" element
     */
    public java.lang.String getDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DEPENDENCIES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "dependencies" element
     */
    public XmlString xgetDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // No separate absent check here: the store's null passes straight through, so a
            // document without the element yields null.
            target = (XmlString) get_store().find_element_user(DEPENDENCIES$0, 0);
            return target;
        }
    }

    /**
     * Sets the "dependencies" element
     */
    public void setDependencies(final java.lang.String dependencies)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The lookup and the add run under the same lock, so two threads setting at once
            // cannot each find no element and each add one.
            target = (SimpleValue) get_store().find_element_user(DEPENDENCIES$0, 0);
            if (target == null)
            {
                target = (SimpleValue) get_store().add_element_user(DEPENDENCIES$0);
            }
            target.setStringValue(dependencies);
        }
    }

    /**
     * Sets (as xml) the "dependencies" element
     */
    public void xsetDependencies(final XmlString dependencies)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DEPENDENCIES$0, 0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(DEPENDENCIES$0);
            }
            target.set(dependencies);
        }
    }
}
