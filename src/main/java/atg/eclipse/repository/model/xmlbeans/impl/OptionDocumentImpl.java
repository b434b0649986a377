/*
 * Gives typed access to an XML document whose root is an unqualified option element, and to that
 * element's four optional attributes: value, resource, bean and code. The outer class reaches the
 * option child through the XmlBeans store's element calls. The nested OptionImpl reaches each
 * attribute through the store's attribute calls, and it holds no data of its own beyond the
 * constant names. Every accessor first takes the lock from monitor() and then calls
 * check_orphaned(). As a result, no read or write runs on an object detached from its store, and
 * no two accessors on the same store interleave.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.OptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class OptionDocumentImpl extends XmlComplexContentImpl implements OptionDocument
{
    /**
     * The namespace URI is empty, so this only matches an option element with no namespace; an
     * element named option in some namespace is not found.
     */
    private static final QName OPTION$0 = new QName("", "option");
    
    public OptionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Returns the first option child (index 0), or null when the document has none; both branches
     * hand back exactly what the store found.
     */
    public OptionDocument.Option getOption()
    {
        // The lock is taken before check_orphaned() so that the orphan check and the store lookup
        // both see the same state.
        synchronized (monitor())
        {
            check_orphaned();
            OptionDocument.Option target = null;
            target = (OptionDocument.Option) get_store().find_element_user(OPTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Overwrites the first option child with a copy of the argument, creating the child first if
     * none exists, so a document that starts empty ends up with exactly one option.
     */
    public void setOption(OptionDocument.Option option)
    {
        synchronized (monitor())
        {
            check_orphaned();
            OptionDocument.Option target = null;
            target = (OptionDocument.Option) get_store().find_element_user(OPTION$0, 0);
            if (target == null)
            {
                target = (OptionDocument.Option) get_store().add_element_user(OPTION$0);
            }
            // XmlObject.set copies the argument's content into the stored element, so later
            // changes to the caller's object do not reach this document.
            target.set(option);
        }
    }
    
    /**
     * Always appends a new, empty option element without looking for an existing one; on a
     * document that already has one the result holds two, and getOption and setOption keep working
     * on the first.
     */
    public OptionDocument.Option addNewOption()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OptionDocument.Option target = null;
            target = (OptionDocument.Option) get_store().add_element_user(OPTION$0);
            return target;
        }
    }

    /**
     * Typed view of a single option element; each of its four attributes gets the same five
     * accessors, which differ only in the QName passed to the store.
     */
    public static class OptionImpl extends XmlComplexContentImpl implements OptionDocument.Option
    {
        /**
         * All four names carry an empty namespace URI, so they match unprefixed attributes written
         * directly on the option element.
         */
        private static final QName VALUE$0 = new QName("", "value");
        private static final QName RESOURCE$2 = new QName("", "resource");
        private static final QName BEAN$4 = new QName("", "bean");
        private static final QName CODE$6 = new QName("", "code");
        
        public OptionImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Returns the value attribute, or null when the element has none; isSetValue tests
         * presence without handing out the object.
         */
        public XmlAnySimpleType getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE$0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * For an element written as <option code="a"/>, this returns false while isSetCode returns
         * true.
         */
        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(VALUE$0) != null;
            }
        }
        
        /**
         * The find-then-add keeps at most one value attribute: the first call creates it, and
         * later calls reuse it and only replace its content.
         */
        public void setValue(XmlAnySimpleType value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE$0);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$0);
                }
                // Copies the argument's content into the attribute held by the store, as setOption
                // does for the element.
                target.set(value);
            }
        }
        
        /**
         * Skips the lookup that setValue does and asks the store to create the attribute directly,
         * returning it empty for the caller to fill; setValue is the call to use when the
         * attribute may already exist.
         */
        public XmlAnySimpleType addNewValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$0);
                return target;
            }
        }
        
        /**
         * After this, isSetValue returns false and getValue returns null until the attribute is
         * set again.
         */
        public void unsetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(VALUE$0);
            }
        }
        
        /**
         * The resource accessors repeat the value pattern with RESOURCE$2: get returns null when
         * absent, set creates on first use and then copies, addNew creates directly, and unset
         * removes.
         */
        public XmlAnySimpleType getResource()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(RESOURCE$2);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetResource()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(RESOURCE$2) != null;
            }
        }
        
        public void setResource(XmlAnySimpleType resource)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(RESOURCE$2);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(RESOURCE$2);
                }
                target.set(resource);
            }
        }
        
        public XmlAnySimpleType addNewResource()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(RESOURCE$2);
                return target;
            }
        }
        
        public void unsetResource()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(RESOURCE$2);
            }
        }
        
        /**
         * Same pattern for the bean attribute, keyed by BEAN$4.
         */
        public XmlAnySimpleType getBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(BEAN$4);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(BEAN$4) != null;
            }
        }
        
        public void setBean(XmlAnySimpleType bean)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(BEAN$4);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(BEAN$4);
                }
                target.set(bean);
            }
        }
        
        public XmlAnySimpleType addNewBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(BEAN$4);
                return target;
            }
        }
        
        public void unsetBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(BEAN$4);
            }
        }
        
        /**
         * Same pattern for the code attribute, keyed by CODE$6.
         */
        public XmlAnySimpleType getCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(CODE$6);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(CODE$6) != null;
            }
        }
        
        /**
         * Example: on <option value="a"/>, find_attribute_user(CODE$6) returns null, so
         * add_attribute_user creates code and set fills it, while value stays as it was.
         */
        public void setCode(XmlAnySimpleType code)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(CODE$6);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(CODE$6);
                }
                target.set(code);
            }
        }
        
        public XmlAnySimpleType addNewCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(CODE$6);
                return target;
            }
        }
        
        /**
         * Only the code attribute is dropped; the other attributes and the option element itself
         * stay in place.
         */
        public void unsetCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(CODE$6);
            }
        }
    }
}
