/*
 * Wraps an XML document whose root is one attribute element, and exposes that element's name,
 * value, bean and data-type attributes as untyped simple values. Each accessor locks monitor(),
 * checks with check_orphaned() that the object is still attached, and then finds, adds or removes
 * nodes in the backing store keyed by a static QName. Setters look for an existing node first, add
 * one only when it is missing, and then copy the argument into it. name can be read, set or added,
 * but it has no isSet or unset accessor, unlike the other three attributes.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AttributeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 */
public class AttributeDocumentImpl extends XmlComplexContentImpl implements AttributeDocument
{

    /**
     * Only forwards the schema type; content is reached later through get_store().
     */
    public AttributeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Key for the root element in the empty namespace; the document-level accessors look it up at
     * position 0.
     */
    private static final QName ATTRIBUTE$0 = new QName("", "attribute");

    /**
     * Gets the "attribute" element
     */
    public AttributeDocument.Attribute getAttribute()
    {
        // All accessors here lock the same monitor(), so a find-then-add sequence cannot
        // interleave with another of these calls.
        synchronized (monitor())
        {
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // Gives the first attribute child, or null when the document has none yet.
            target = (AttributeDocument.Attribute) get_store().find_element_user(
                ATTRIBUTE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "attribute" element
     */
    public void setAttribute(AttributeDocument.Attribute attribute)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // Reuses the first element if present, so repeated calls update one element rather
            // than appending more.
            target = (AttributeDocument.Attribute) get_store().find_element_user(
                ATTRIBUTE$0, 0);
            if (target == null)
            {
                // Appended only when missing, so the copy below always has a target.
                target = (AttributeDocument.Attribute) get_store()
                    .add_element_user(ATTRIBUTE$0);
            }
            // Copies the argument's content into the stored node; the argument itself is not
            // attached.
            target.set(attribute);
        }
    }

    /**
     * Appends and returns a new empty "attribute" element
     */
    public AttributeDocument.Attribute addNewAttribute()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // Appends without checking for an existing element, unlike setAttribute.
            target = (AttributeDocument.Attribute) get_store().add_element_user(
                ATTRIBUTE$0);
            return target;
        }
    }
    /**
     * An XML attribute(@).
     *
     * This is a complex type.
     */
    public static class AttributeImpl extends XmlComplexContentImpl implements AttributeDocument.Attribute
    {

        /**
         * Backs the attribute element; each of its attributes is a separate store node found by
         * name, and a missing one reads as null, with no schema default consulted.
         */
        public AttributeImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * name has get, set and addNew only; once it has been added, it can be overwritten here
         * but not removed.
         */
        private static final QName NAME$0 = new QName("", "name");

        /**
         * Gets the "name" attribute
         */
        public XmlAnySimpleType getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Null means the name attribute is absent.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$0);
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
                // Looking up the existing node first keeps a single name attribute across repeated
                // setName calls.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$0);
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
                // Skips the lookup that setName performs before adding.
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$0);
                return target;
            }
        }

        /**
         * value, bean and data-type share the same get, isSet, set, addNew and unset shape, each
         * with its own key.
         */
        private static final QName VALUE$2 = new QName("", "value");

        /**
         * Gets the "value" attribute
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

        /**
         * True if has "value" attribute
         */
        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute node exists; its value is not examined.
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
                target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    // Created on demand, so setValue works on an element that does not yet carry
                    // the attribute.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$2);
                }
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
                target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE$2);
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
                // After removal, getValue returns null and isSetValue returns false.
                get_store().remove_attribute(VALUE$2);
            }
        }

        private static final QName BEAN$4 = new QName("", "bean");

        /**
         * Gets the "bean" attribute
         */
        public XmlAnySimpleType getBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Absent bean reads as null.
                target = (XmlAnySimpleType) get_store().find_attribute_user(BEAN$4);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "bean" attribute
         */
        public boolean isSetBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(BEAN$4) != null;
            }
        }

        /**
         * Sets the "bean" attribute
         */
        public void setBean(XmlAnySimpleType bean)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(BEAN$4);
                if (target == null)
                {
                    // Added only when missing, then overwritten below.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(BEAN$4);
                }
                target.set(bean);
            }
        }

        /**
         * Appends and returns a new empty "bean" attribute
         */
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

        /**
         * Unsets the "bean" attribute
         */
        public void unsetBean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this call, isSetBean is false until setBean or addNewBean runs again.
                get_store().remove_attribute(BEAN$4);
            }
        }

        private static final QName DATATYPE$6 = new QName("", "data-type");

        /**
         * Gets the "data-type" attribute
         */
        public XmlAnySimpleType getDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Absent data-type reads as null; the value is untyped, so callers interpret its
                // text themselves.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPE$6);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "data-type" attribute
         */
        public boolean isSetDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(DATATYPE$6) != null;
            }
        }

        /**
         * Sets the "data-type" attribute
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
                    // Created only when absent, so one data-type node is kept.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(
                        DATATYPE$6);
                }
                target.set(dataType);
            }
        }

        /**
         * Appends and returns a new empty "data-type" attribute
         */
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
         * Unsets the "data-type" attribute
         */
        public void unsetDataType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing data-type makes getDataType return null afterwards.
                get_store().remove_attribute(DATATYPE$6);
            }
        }
    }
}
