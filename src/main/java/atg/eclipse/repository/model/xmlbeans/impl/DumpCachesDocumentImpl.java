/*
 * Wraps a document whose root is one unqualified dump-caches element, and models that element's
 * two attributes: item-descriptors as untyped simple text and dump-type as a string enumeration.
 * All accessors lock the object's monitor and call check_orphaned before working through the
 * XMLBeans type store. The dump-type getters fall back to the attribute's default value when it is
 * absent, while isSetDumpType reports only an explicitly present attribute, so the two can
 * disagree. DumpTypeImpl holds dump-type values as string-enumeration holders.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.DumpCachesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one dump-caches(@) element.
 *
 * This is a complex type.
 */
public class DumpCachesDocumentImpl extends XmlComplexContentImpl implements DumpCachesDocument
{
    /**
     * Empty namespace URI, so only an unqualified dump-caches element is found or created.
     */
    private static final javax.xml.namespace.QName DUMPCACHES$0 = new QName(
            "", "dump-caches");

    public DumpCachesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "dump-caches" element
     */
    public atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches getDumpCaches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches dumpCaches = null;
            // Returns the first dump-caches element, or null while the document has none.
            dumpCaches = (atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches) get_store()
                    .find_element_user(DUMPCACHES$0, 0);
            if (dumpCaches == null)
            {
                return null;
            }
            return dumpCaches;
        }
    }

    /**
     * Sets the "dump-caches" element
     */
    public void setDumpCaches(
            final atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches dumpCaches)
    {
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches target = null;
            // Reuses the existing first dump-caches element when present, so repeated sets keep a
            // single root element.
            target = (atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches) get_store()
                    .find_element_user(DUMPCACHES$0, 0);
            if (target == null)
            {
                target = (atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches) get_store()
                        .add_element_user(DUMPCACHES$0);
            }
            // set copies the argument's content into the stored element; the argument does not
            // join this document.
            target.set(dumpCaches);
        }
    }

    /**
     * Appends and returns a new empty "dump-caches" element
     */
    public atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches addNewDumpCaches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches dumpCaches = null;
            // Adds a new element without checking for an existing one, unlike setDumpCaches.
            dumpCaches = (atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches) get_store()
                    .add_element_user(DUMPCACHES$0);
            return dumpCaches;
        }
    }

    /**
     * An XML dump-caches(@).
     *
     * This is a complex type.
     */
    public static class DumpCachesImpl extends XmlComplexContentImpl
            implements DumpCachesDocument.DumpCaches
    {
        /**
         * Both names are unqualified attribute names on the dump-caches element.
         */
        private static final javax.xml.namespace.QName ITEMDESCRIPTORS$0 = new QName(
                "", "item-descriptors");
        private static final javax.xml.namespace.QName DUMPTYPE$2 = new QName("",
                "dump-type");

        public DumpCachesImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Gets the "item-descriptors" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getItemDescriptors()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // item-descriptors is typed as XmlAnySimpleType; null means the attribute is
                // absent, and no default is consulted.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTORS$0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "item-descriptors" attribute
         */
        public boolean isSetItemDescriptors()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test only; an empty item-descriptors value still counts as set.
                return get_store().find_attribute_user(ITEMDESCRIPTORS$0) != null;
            }
        }

        /**
         * Sets the "item-descriptors" attribute
         */
        public void setItemDescriptors(
                final org.apache.xmlbeans.XmlAnySimpleType itemDescriptors)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Find-or-create under one lock, then copy the value in, so concurrent setters
                // cannot create the attribute twice.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTORS$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMDESCRIPTORS$0);
                }
                target.set(itemDescriptors);
            }
        }

        /**
         * Appends and returns a new empty "item-descriptors" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptors()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Calls add_attribute_user directly, without the existence check that
                // setItemDescriptors performs first.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMDESCRIPTORS$0);
                return target;
            }
        }

        /**
         * Unsets the "item-descriptors" attribute
         */
        public void unsetItemDescriptors()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getItemDescriptors returns null.
                get_store().remove_attribute(ITEMDESCRIPTORS$0);
            }
        }

        /**
         * Gets the "dump-type" attribute
         */
        public atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches.DumpType.Enum getDumpType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // First looks for an attribute written in the document itself.
                target = (SimpleValue) get_store().find_attribute_user(DUMPTYPE$2);
                if (target == null)
                {
                    // When the document omits dump-type, the type's default attribute value is
                    // used instead, so a document without the attribute can still yield a dump
                    // type.
                    target = (SimpleValue) get_default_attribute_value(DUMPTYPE$2);
                }
                // null only when the attribute is absent and the type supplies no default.
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the text to its enumeration constant, which is cast to the
                // DumpType.Enum type.
                return (atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches.DumpType.Enum) target
                        .getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "dump-type" attribute
         */
        public atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches.DumpType xgetDumpType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches.DumpType target = null;
                target = (DumpCachesDocument.DumpCaches.DumpType) get_store()
                        .find_attribute_user(DUMPTYPE$2);
                if (target == null)
                {
                    // Same default fallback as getDumpType, but returns the holder object rather
                    // than the enumeration constant.
                    target = (DumpCachesDocument.DumpCaches.DumpType) get_default_attribute_value(DUMPTYPE$2);
                }
                return target;
            }
        }

        /**
         * True if has "dump-type" attribute
         */
        public boolean isSetDumpType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Unlike the getters, this ignores the default: with dump-type omitted and a
                // default defined, getDumpType returns a value while this returns false.
                return get_store().find_attribute_user(DUMPTYPE$2) != null;
            }
        }

        /**
         * Sets the "dump-type" attribute
         */
        public void setDumpType(
                final atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches.DumpType.Enum dumpType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DUMPTYPE$2);
                if (target == null)
                {
                    // Creates the attribute when missing, so the value is written explicitly even
                    // if it equals the default.
                    target = (SimpleValue) get_store().add_attribute_user(DUMPTYPE$2);
                }
                // Stores the enumeration constant in the attribute, after which isSetDumpType
                // returns true.
                target.setEnumValue(dumpType);
            }
        }

        /**
         * Sets (as xml) the "dump-type" attribute
         */
        public void xsetDumpType(
                final atg.eclipse.repository.model.xmlbeans.DumpCachesDocument.DumpCaches.DumpType dumpType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches.DumpType target = null;
                target = (DumpCachesDocument.DumpCaches.DumpType) get_store()
                        .find_attribute_user(DUMPTYPE$2);
                if (target == null)
                {
                    target = (DumpCachesDocument.DumpCaches.DumpType) get_store()
                            .add_attribute_user(DUMPTYPE$2);
                }
                // Copies the holder's value into the stored attribute.
                target.set(dumpType);
            }
        }

        /**
         * Unsets the "dump-type" attribute
         */
        public void unsetDumpType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing the attribute makes getDumpType fall back to the default again rather
                // than necessarily returning null.
                get_store().remove_attribute(DUMPTYPE$2);
            }
        }

        /**
         * An XML dump-type(@).
         *
         * This is an atomic type holding a string enumeration value.
         */
        public static class DumpTypeImpl extends JavaStringEnumerationHolderEx
                implements DumpCachesDocument.DumpCaches.DumpType
        {
            /**
             * Passes false as the base holder's boolean flag, the same value CacheModeImpl's
             * public constructor uses.
             */
            public DumpTypeImpl(SchemaType sType)
            {
                super(sType, false);
            }

            /**
             * Lets a subclass choose the base holder's boolean flag itself.
             */
            protected DumpTypeImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
