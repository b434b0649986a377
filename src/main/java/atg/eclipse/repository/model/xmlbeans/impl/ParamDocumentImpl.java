/*
 * Gives typed access to an XML document whose root is an unqualified param element, and to that
 * element's four optional attributes: name, value, bean and data-type. The document class finds,
 * replaces or appends the param child through the XmlBeans store's element calls. The nested
 * ParamImpl reads, creates, copies into and removes each attribute through the store's attribute
 * calls. Each accessor locks on monitor() before calling check_orphaned(), so every operation runs
 * whole under the store's lock and only on an object still attached to its store. No state is kept
 * here apart from the constant QNames.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.ParamDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ParamDocumentImpl extends XmlComplexContentImpl implements ParamDocument
{
    /**
     * The namespace URI is empty, so only a param element with no namespace is matched.
     */
    private static final QName PARAM$0 = new QName("", "param");
    
    public ParamDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Looks at index 0 only, so if several param children exist, the later ones are never returned
     * here; null means the document holds none.
     */
    public ParamDocument.Param getParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamDocument.Param target = null;
            target = (ParamDocument.Param) get_store().find_element_user(PARAM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Reuses the first param child when present and otherwise creates one, then copies the
     * argument into it, so repeated calls keep a single param rather than adding more.
     */
    public void setParam(ParamDocument.Param param)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamDocument.Param target = null;
            target = (ParamDocument.Param) get_store().find_element_user(PARAM$0, 0);
            if (target == null)
            {
                target = (ParamDocument.Param) get_store().add_element_user(PARAM$0);
            }
            // set copies content rather than storing the argument, so the caller's object stays
            // independent of this document.
            target.set(param);
        }
    }
    
    /**
     * Appends unconditionally: on a document that already has a param, this adds a second one,
     * while getParam and setParam still address the first.
     */
    public ParamDocument.Param addNewParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamDocument.Param target = null;
            target = (ParamDocument.Param) get_store().add_element_user(PARAM$0);
            return target;
        }
    }

    /**
     * Typed view of one param element; name, value, bean and data-type each get get, isSet, set,
     * addNew and unset, all built from the same store calls.
     */
    public static class ParamImpl extends XmlComplexContentImpl implements ParamDocument.Param
    {
        private static final QName NAME$0 = new QName("", "name");
        private static final QName VALUE$2 = new QName("", "value");
        private static final QName BEAN$4 = new QName("", "bean");
        /**
         * The hyphenated XML name data-type is what the store matches, while the accessors below
         * spell it DataType.
         */
        private static final QName DATATYPE$6 = new QName("", "data-type");
        
        public ParamImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Returns null when the param element carries no name attribute, otherwise the live
         * attribute object held by the store.
         */
        public XmlAnySimpleType getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Tests presence only: on <param value="1"/> this is false and isSetValue is true.
         */
        public boolean isSetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(NAME$0) != null;
            }
        }
        
        /**
         * The first call adds the name attribute and later calls overwrite its content in place,
         * so the element never ends up with two name attributes from this method.
         */
        public void setName(XmlAnySimpleType name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Creates the attribute directly without the lookup that setName does, and returns it
         * empty for the caller to fill in; setName is the call to use when the attribute may
         * already exist.
         */
        public XmlAnySimpleType addNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * After this, getName returns null and isSetName returns false until the attribute is set
         * again.
         */
        public void unsetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(NAME$0);
            }
        }
        
        /**
         * The value attribute follows the same get, isSet, set, addNew and unset pattern, keyed by
         * VALUE$2.
         */
        public XmlAnySimpleType getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(VALUE$2) != null;
            }
        }
        
        public void setValue(XmlAnySimpleType value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$2);
                }
                target.set(value);
            }
        }
        
        public XmlAnySimpleType addNewValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$2);
                return target;
            }
        }
        
        public void unsetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(VALUE$2);
            }
        }
        
        /**
         * The bean attribute follows the same pattern, keyed by BEAN$4.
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
         * Looks up the data-type attribute; returns null when it is absent.
         */
        public XmlAnySimpleType getDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPE$6);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(DATATYPE$6) != null;
            }
        }
        
        /**
         * Example: on <param name="n"/>, the lookup for data-type finds nothing, so the attribute
         * is added and then filled from the argument, while name stays unchanged.
         */
        public void setDataType(XmlAnySimpleType dataType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPE$6);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPE$6);
                }
                target.set(dataType);
            }
        }
        
        public XmlAnySimpleType addNewDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPE$6);
                return target;
            }
        }
        
        /**
         * Removes only the data-type attribute; name, value, bean and the param element itself are
         * left as they were.
         */
        public void unsetDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(DATATYPE$6);
            }
        }
    }
}
