/*
 * Models a document whose root is a &lt;load-items&gt; element and, in the nested LoadItemsImpl,
 * that element's attributes item-descriptor, properties, load-all-items and quiet. Every accessor
 * takes the shared store monitor and calls check_orphaned before using the store, so reads and
 * writes on one tree run one at a time and a detached object is rejected. Setters find the
 * existing node and add one only when it is missing, while addNew methods add unconditionally. The
 * two Flag attributes fall back to the schema default on read, so their getters can return a value
 * while their isSet methods report false.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.LoadItemsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class LoadItemsDocumentImpl extends XmlComplexContentImpl implements LoadItemsDocument
{
    /**
     * The getter, setter and addNew method all use this unqualified name, so changing it changes
     * which child all three see.
     */
    private static final QName LOADITEMS$0 = 
        new QName("", "load-items");
    
    public LoadItemsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * @return The &lt;load-items&gt; element.
     */
    public LoadItemsDocument.LoadItems getLoadItems()
    {
        LoadItemsDocument.LoadItems lii = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Looks up only the first load-items child. The result is null when there is none, so
            // a caller must first create one with addNewLoadItems or setLoadItems.
            lii = (LoadItemsDocument.LoadItems)get_store().find_element_user(LOADITEMS$0, 0);
            if (lii == null)
            {
                return null;
            }
        }
        return lii;
    }
    
    /**
     * Sets the &lt;load-items&gt; element.
     */
    public void setLoadItems(LoadItemsDocument.LoadItems lii)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LoadItemsDocument.LoadItems target = null;
            // Reusing the first existing element keeps the document at one load-items child. Only
            // when none exists is one appended, and then the argument's content is copied into it.
            target = (LoadItemsDocument.LoadItems)get_store().find_element_user(LOADITEMS$0, 0);
            if (target == null)
            {
                target = (LoadItemsDocument.LoadItems)get_store().add_element_user(LOADITEMS$0);
            }
            target.set(lii);
        }
    }
    
    /**
     * Appends and returns a new &lt;load-items&gt; element.
     */
    public LoadItemsDocument.LoadItems addNewLoadItems()
    {
        LoadItemsDocument.LoadItems target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Appends without checking for an existing element. Calling this twice yields two
            // load-items elements, and getLoadItems still returns the first.
            target = (LoadItemsDocument.LoadItems)get_store().add_element_user(LOADITEMS$0);
            return target;
        }
    }
    
    public static class LoadItemsImpl extends XmlComplexContentImpl implements LoadItemsDocument.LoadItems
    {
        /**
         * All four attribute names are unqualified, so they match only attributes written without
         * a prefix.
         */
        private static final QName ITEMDESCRIPTOR$0 = 
            new QName("", "item-descriptor");
        private static final QName PROPERTIES$2 =
            new QName("", "properties");
        private static final QName LOADALLITEMS$4 = 
            new QName("", "load-all-items");
        private static final QName QUIET$6 = 
            new QName("", "quiet");
        
        public LoadItemsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * @return The item-descriptor attribute.
         */
        public XmlAnySimpleType getItemDescriptor()
        {
            XmlAnySimpleType uriObj = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Returns the stored attribute node itself, or null when item-descriptor is
                // absent. Unlike the Flag getters below, this lookup does not consult a schema
                // default.
                uriObj = (XmlAnySimpleType)get_store().find_attribute_user(ITEMDESCRIPTOR$0);
                if (null == uriObj)
                {
                    return null;
                }
            }
            return uriObj;
        }
        
        /**
         * Sets the item-descriptor attribute.
         */
        public void setItemDescriptor(XmlAnySimpleType itemDescriptor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Find-or-add reuses an existing item-descriptor attribute, and set copies the
                // argument's value into it rather than attaching the argument object.
                target = (XmlAnySimpleType)get_store().find_attribute_user(ITEMDESCRIPTOR$0);
                if (target == null)
                {
                    target = (XmlAnySimpleType)get_store().add_attribute_user(ITEMDESCRIPTOR$0);
                }
                target.set(itemDescriptor);
            }
        }
        
        /**
         * Creates and returns a new item-descriptor attribute.
         */
        public XmlAnySimpleType addNewItemDescriptor()
        {
            XmlAnySimpleType target = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Calls add_attribute_user without first looking for an existing attribute, unlike
                // setItemDescriptor.
                target = (XmlAnySimpleType)get_store().add_attribute_user(ITEMDESCRIPTOR$0);
                return target;
            }
        }
        
        /**
         * @return The properties attribute.
         */
        public XmlAnySimpleType getProperties()
        {
            XmlAnySimpleType uriObj = null;
            synchronized (monitor())
            {
                check_orphaned();
                uriObj = (XmlAnySimpleType)get_store().find_attribute_user(PROPERTIES$2);
                if (null == uriObj)
                {
                    return null;
                }
            }
            return uriObj;
        }
        
        /**
         * @return Whether the properties attribute is set.
         */
        public boolean isSetProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when a properties attribute is actually present on the element.
                return ((null != get_store().find_attribute_user(PROPERTIES$2))
                    ? true : false);
            }
        }
        
        /**
         * Sets the properties attribute.
         */
        public void setProperties(XmlAnySimpleType properties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType)get_store().find_attribute_user(PROPERTIES$2);
                if (target == null)
                {
                    target = (XmlAnySimpleType)get_store().add_attribute_user(PROPERTIES$2);
                }
                // Copies the value into the found or newly added properties attribute.
                target.set(properties);
            }
        }
        
        /**
         * Creates and returns a new properties attribute.
         */
        public XmlAnySimpleType addNewProperties()
        {
            XmlAnySimpleType target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (XmlAnySimpleType)get_store().add_attribute_user(PROPERTIES$2);
                return target;
            }
        }
        
        /**
         * Removes the properties attribute.
         */
        public void unsetProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this call, getProperties returns null and isSetProperties returns false.
                get_store().remove_attribute(PROPERTIES$2);
            }
        }
        
        /**
         * @return The load-all-items attribute, or its default when not set.
         */
        public Flag.Enum getLoadAllItems()
        {
            Flag.Enum retVal = null;
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOADALLITEMS$4);
                if (target == null)
                {
                    // An absent attribute falls back to the schema default. For example, if no
                    // load-all-items attribute was written and the schema declares a default, this
                    // getter still returns that Flag value while isSetLoadAllItems returns false.
                    target = (SimpleValue)get_default_attribute_value(LOADALLITEMS$4);
                }
                // The result is null only when both the explicit attribute and a schema default
                // are missing.
                if (target == null)
                {
                    return null;
                }
                // getEnumValue turns the stored value into a Flag enumeration constant, and the
                // cast relies on Flag being the attribute's type.
                retVal = (Flag.Enum)target.getEnumValue();
            }
            return retVal;
        }
        
        /**
         * @return The load-all-items attribute typed as #Flag.
         */
        public Flag xgetLoadAllItems()
        {
            Flag target = null;
            synchronized (monitor())
            {
                check_orphaned();
                target = (Flag)get_store().find_attribute_user(LOADALLITEMS$4);
                if (target == null)
                {
                    // This is the typed counterpart of getLoadAllItems: it uses the same default
                    // fallback but returns the Flag node instead of its enum constant.
                    target = (Flag)get_default_attribute_value(LOADALLITEMS$4);
                }
            }
            return target;
        }
        
        /**
         * @return Whether the property exists or not.
         */
        public boolean isSetLoadAllItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Sees only an explicit attribute and ignores the schema default that the getters
                // fall back to.
                return ((null != get_store().find_attribute_user(LOADALLITEMS$4))
                    ? true : false);
            }
        }
        
        /**
         * Sets the load-all-items attribute.
         */
        public void setLoadAllItems(Flag.Enum loadAllItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOADALLITEMS$4);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(LOADALLITEMS$4);
                }
                // Writes through the enum API, and an existing attribute is overwritten in place
                // rather than duplicated.
                target.setEnumValue(loadAllItems);
            }
        }

        /**
         * Sets the load-all-items attribute with the specified type.
         */
        public void xsetLoadAllItems(Flag loadAllItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(LOADALLITEMS$4);
                if (target == null)
                {
                    target = (Flag)get_store().add_attribute_user(LOADALLITEMS$4);
                }
                // Copies the typed Flag value into the found or newly added attribute.
                target.set(loadAllItems);
            }
        }
        
        /**
         * Removes the load-all-items attribute.
         */
        public void unsetLoadAllItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Once the attribute is removed, getLoadAllItems and xgetLoadAllItems report the
                // schema default, if any, rather than null.
                get_store().remove_attribute(LOADALLITEMS$4);
            }
        }
        
        /**
         * @return The quiet attribute, or its default when not set.
         */
        public Flag.Enum getQuiet()
        {
            Flag.Enum retVal = null;
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Uses the same lookup order as getLoadAllItems: the explicit quiet attribute
                // first, then the schema default, then null.
                target = (SimpleValue)get_store().find_attribute_user(QUIET$6);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(QUIET$6);
                }
                if (target == null)
                {
                    return null;
                }
                retVal = (Flag.Enum)target.getEnumValue();
            }
            return retVal;
        }
        
        /**
         * @return The quiet attribute typed as #Flag.
         */
        public Flag xgetQuiet()
        {
            Flag target = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Returns the Flag node, or the default node when quiet was never written.
                target = (Flag)get_store().find_attribute_user(QUIET$6);
                if (target == null)
                {
                    target = (Flag)get_default_attribute_value(QUIET$6);
                }
            }
            return target;
        }
        
        /**
         * @return Whether the property exists or not.
         */
        public boolean isSetQuiet()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Like isSetLoadAllItems, this is false whenever quiet is only defaulted.
                return ((null != get_store().find_attribute_user(QUIET$6))
                    ? true : false);
            }
        }
        
        /**
         * Sets the quiet attribute.
         */
        public void setQuiet(Flag.Enum quiet)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(QUIET$6);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(QUIET$6);
                }
                // Overwrites any existing quiet value in place; only one attribute node is used.
                target.setEnumValue(quiet);
            }
        }

        /**
         * Sets the quiet attribute with the specified type.
         */
        public void xsetQuiet(Flag quiet)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(QUIET$6);
                if (target == null)
                {
                    target = (Flag)get_store().add_attribute_user(QUIET$6);
                }
                target.set(quiet);
            }
        }
        
        /**
         * Removes the quiet attribute.
         */
        public void unsetQuiet()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getQuiet and xgetQuiet fall back to the schema default again.
                get_store().remove_attribute(QUIET$6);
            }
        }
    }
    
    
}
