/*
 * Maps an XML document whose root is one set-property element onto typed Java access through
 * XMLBeans. The outer class finds, replaces or appends that element, and the nested
 * SetPropertyImpl reads and writes its four attributes: name and value as untyped simple values,
 * add and remove as Flag enumeration values. Getters for add and remove fall back to the schema
 * default when the attribute is absent, while their isSet methods report only whether the
 * attribute is actually present. Every accessor locks the store's monitor and calls check_orphaned
 * first, so each step is atomic on the tree.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.SetPropertyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one set-property(@) element.
 *
 * This is a complex type.
 */
public class SetPropertyDocumentImpl extends XmlComplexContentImpl implements SetPropertyDocument
{
    
    /**
     * Unprefixed element name in no namespace, used as the key by all three outer accessors.
     */
    private static final QName SETPROPERTY$0 = 
        new QName("", "set-property");
    
    
    public SetPropertyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "set-property" element
     */
    public SetPropertyDocument.SetProperty getSetProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // Takes the first set-property child, and gives null without creating one when there
            // is none.
            target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "set-property" element
     */
    public void setSetProperty(SetPropertyDocument.SetProperty setProperty)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // Reusing the first existing element keeps repeated calls from adding siblings; only
            // an empty document gets a new one appended.
            target = (SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, 0);
            if (target == null)
            {
                target = (SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
            }
            // set overwrites the stored element's content with the argument's content.
            target.set(setProperty);
        }
    }
    
    /**
     * Appends and returns a new empty "set-property" element
     */
    public SetPropertyDocument.SetProperty addNewSetProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPropertyDocument.SetProperty target = null;
            // No check for an existing element precedes the append, so getSetProperty still
            // returns the first element if one was already there.
            target = (SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
            return target;
        }
    }
    /**
     * An XML set-property(@).
     *
     * This is a complex type.
     */
    public static class SetPropertyImpl extends XmlComplexContentImpl implements SetPropertyDocument.SetProperty
    {
    
        /**
         * Attribute names for SetPropertyImpl, all in the empty namespace, so they match
         * unprefixed attributes only.
         */
        private static final QName NAME$0 = 
            new QName("", "name");
        private static final QName VALUE$2 = 
            new QName("", "value");
        private static final QName ADD$4 = 
            new QName("", "add");
        private static final QName REMOVE$6 = 
            new QName("", "remove");
        
        
        public SetPropertyImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "name" attribute
         */
        public XmlAnySimpleType getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Attributes are looked up by name with no index, because XML allows at most one
                // attribute of a given name per element; absent gives null.
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(XmlAnySimpleType name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType)get_store().find_attribute_user(NAME$0);
                // Writes into the existing name attribute or, if none exists yet, into a freshly
                // added one.
                if (target == null)
                {
                    target = (XmlAnySimpleType)get_store().add_attribute_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Appends and returns a new empty "name" attribute
         */
        public XmlAnySimpleType addNewName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // The store is asked to add the attribute without first checking whether name is
                // already present.
                target = (XmlAnySimpleType)get_store().add_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * Gets the "value" attribute
         */
        public XmlAnySimpleType getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // No schema default is consulted for value, unlike add and remove, so an absent
                // attribute reads as null.
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "value" attribute
         */
        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test only: true once setValue or addNewValue has run, false again after
                // unsetValue.
                return get_store().find_attribute_user(VALUE$2) != null;
            }
        }
        
        /**
         * Sets the "value" attribute
         */
        public void setValue(XmlAnySimpleType value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType)get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    target = (XmlAnySimpleType)get_store().add_attribute_user(VALUE$2);
                }
                // set copies the XML value of the argument into the stored attribute node.
                target.set(value);
            }
        }
        
        /**
         * Appends and returns a new empty "value" attribute
         */
        public XmlAnySimpleType addNewValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType)get_store().add_attribute_user(VALUE$2);
                return target;
            }
        }
        
        /**
         * Unsets the "value" attribute
         */
        public void unsetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards getValue returns null and isSetValue returns false.
                get_store().remove_attribute(VALUE$2);
            }
        }
        
        /**
         * Gets the "add" attribute
         */
        public Flag.Enum getAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An attribute missing from the document is replaced by the schema's declared
                // default for add, if the schema declares one.
                target = (SimpleValue)get_store().find_attribute_user(ADD$4);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(ADD$4);
                }
                // Null only when the attribute is absent and no default exists.
                if (target == null)
                {
                    return null;
                }
                // getEnumValue turns the attribute text into its Flag constant; for example, with
                // no add attribute but a schema default, this returns the default constant while
                // isSetAdd stays false.
                return (Flag.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "add" attribute
         */
        public Flag xgetAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                // The returned node may be the schema default rather than part of the document, so
                // callers use isSetAdd to tell them apart.
                target = (Flag)get_store().find_attribute_user(ADD$4);
                if (target == null)
                {
                    target = (Flag)get_default_attribute_value(ADD$4);
                }
                return target;
            }
        }
        
        /**
         * True if has "add" attribute
         */
        public boolean isSetAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Ignores the schema default, so this can be false even when getAdd returns a
                // value.
                return get_store().find_attribute_user(ADD$4) != null;
            }
        }
        
        /**
         * Sets the "add" attribute
         */
        public void setAdd(Flag.Enum add)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ADD$4);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ADD$4);
                }
                // setEnumValue writes the Flag constant's text into the attribute.
                target.setEnumValue(add);
            }
        }
        
        /**
         * Sets (as xml) the "add" attribute
         */
        public void xsetAdd(Flag add)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(ADD$4);
                if (target == null)
                {
                    target = (Flag)get_store().add_attribute_user(ADD$4);
                }
                // The Flag node's value replaces the stored attribute's content.
                target.set(add);
            }
        }
        
        /**
         * Unsets the "add" attribute
         */
        public void unsetAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getAdd falls back to the schema default again, or returns null if
                // there is none.
                get_store().remove_attribute(ADD$4);
            }
        }
        
        /**
         * Gets the "remove" attribute
         */
        public Flag.Enum getRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same fallback as getAdd: the document value first, then the schema default for
                // remove.
                target = (SimpleValue)get_store().find_attribute_user(REMOVE$6);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(REMOVE$6);
                }
                if (target == null)
                {
                    return null;
                }
                // Maps the text to its Flag constant; null was already returned when neither
                // source had a value.
                return (Flag.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "remove" attribute
         */
        public Flag xgetRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(REMOVE$6);
                if (target == null)
                {
                    // The value may come from the schema default rather than the document, so
                    // isSetRemove is the only presence check.
                    target = (Flag)get_default_attribute_value(REMOVE$6);
                }
                return target;
            }
        }
        
        /**
         * True if has "remove" attribute
         */
        public boolean isSetRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Reports presence in the document only; a default does not count.
                return get_store().find_attribute_user(REMOVE$6) != null;
            }
        }
        
        /**
         * Sets the "remove" attribute
         */
        public void setRemove(Flag.Enum remove)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(REMOVE$6);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(REMOVE$6);
                }
                // Reuses or creates the remove attribute and then writes the constant's text.
                target.setEnumValue(remove);
            }
        }
        
        /**
         * Sets (as xml) the "remove" attribute
         */
        public void xsetRemove(Flag remove)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(REMOVE$6);
                if (target == null)
                {
                    target = (Flag)get_store().add_attribute_user(REMOVE$6);
                }
                // Copies the given Flag node's value into the stored remove attribute.
                target.set(remove);
            }
        }
        
        /**
         * Unsets the "remove" attribute
         */
        public void unsetRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Once removed, getRemove again reports the schema default, if there is one.
                get_store().remove_attribute(REMOVE$6);
            }
        }
    }
}
