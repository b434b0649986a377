/*
 * An XML document type.
 * Localname: update-item
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.UpdateItemDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans.impl;
/**
 * A document containing one update-item(@) element.
 *
 * This is a complex type.
 */
public class UpdateItemDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements atg.eclipse.repository.model.xmlbeans.UpdateItemDocument
{
    /**
     * Fixed serialization version; the class adds no instance fields, so everything serialized
     * comes from the base class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Hands the schema type to the base class and keeps no state of its own, so every accessor
     * below reads and writes the shared store returned by get_store().
     */
    public UpdateItemDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Key for the single child element; the empty namespace URI means only an update-item in no
     * namespace matches, because store lookups compare namespace and local name together.
     */
    private static final javax.xml.namespace.QName UPDATEITEM$0 = 
        new javax.xml.namespace.QName("", "update-item");
    
    
    /**
     * Gets the "update-item" element
     */
    public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem getUpdateItem()
    {
        // Every store access runs under the document-wide monitor so that concurrent readers and
        // writers of the same document take turns; check_orphaned comes first so that a value
        // already removed from its document fails at once instead of reading a detached store.
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem target = null;
            target = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().find_element_user(UPDATEITEM$0, 0);
            // A missing child yields null rather than an exception, so callers must test the
            // result; when several update-item children exist, only the first one, at index 0, is
            // ever returned here.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "update-item" element
     */
    public void setUpdateItem(atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem updateItem)
    {
        // The helper takes the monitor and does the orphan check itself, then works on index 0:
        // with no update-item present it adds one, otherwise it overwrites the existing one's
        // content, so two calls in a row still leave a single element.
        generatedSetterHelperImpl(updateItem, UPDATEITEM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "update-item" element
     */
    public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem addNewUpdateItem()
    {
        // Unlike setUpdateItem this always appends, so calling it while an update-item already
        // exists leaves two, and getUpdateItem keeps returning the first; the returned element is
        // live, so filling it in edits the document directly.
        synchronized (monitor())
        {
            check_orphaned();
            atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem target = null;
            target = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().add_element_user(UPDATEITEM$0);
            return target;
        }
    }
    /**
     * An XML update-item(@).
     *
     * This is a complex type.
     */
    public static class UpdateItemImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Same construction as the outer class: only the schema type is passed on, and all content
         * lives in the store.
         */
        public UpdateItemImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Keys for the repeated set-property child and the four attributes; all use the empty
         * namespace, so the unqualified names in the XML must match these local names exactly.
         */
        private static final javax.xml.namespace.QName SETPROPERTY$0 = 
            new javax.xml.namespace.QName("", "set-property");
        private static final javax.xml.namespace.QName ITEMDESCRIPTOR$2 = 
            new javax.xml.namespace.QName("", "item-descriptor");
        private static final javax.xml.namespace.QName ID$4 = 
            new javax.xml.namespace.QName("", "id");
        private static final javax.xml.namespace.QName TAG$6 = 
            new javax.xml.namespace.QName("", "tag");
        private static final javax.xml.namespace.QName SKIPUPDATE$8 = 
            new javax.xml.namespace.QName("", "skip-update");
        
        
        /**
         * Gets array of all "set-property" elements
         */
        public atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[] getSetPropertyArray()
        {
            // Collects every set-property child in document order into a list and copies it into a
            // new array, so the result is empty, never null, when there are none; later adds or
            // removes do not change the array, but its elements are the live children.
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(SETPROPERTY$0, targetList);
                atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[] result = new atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "set-property" element
         */
        public atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty getSetPropertyArray(int i)
        {
            // Looks up the i-th set-property: with two children, i of 0 or 1 returns an element,
            // while i of 2 finds nothing and throws, unlike the singleton getters, which return
            // null.
            synchronized (monitor())
            {
                check_orphaned();
                atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty target = null;
                target = (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty)get_store().find_element_user(SETPROPERTY$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "set-property" element
         */
        public int sizeOfSetPropertyArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts matching children in the store without building the list and array that
                // getSetPropertyArray creates.
                return get_store().count_elements(SETPROPERTY$0);
            }
        }
        
        /**
         * Sets array of all "set-property" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setSetPropertyArray(atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[] setPropertyArray)
        {
            check_orphaned();
            // Makes the set-property children match the array in count and order, reusing,
            // removing or adding elements as needed: three items over five existing children leave
            // exactly three.
            arraySetterHelper(setPropertyArray, SETPROPERTY$0);
        }
        
        /**
         * Sets ith "set-property" element
         */
        public void setSetPropertyArray(int i, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty setProperty)
        {
            // Overwrites the content of the existing i-th set-property; when no element exists at
            // i the helper throws IndexOutOfBoundsException instead of appending, so use
            // addNewSetProperty or insertNewSetProperty to grow the list.
            generatedSetterHelperImpl(setProperty, SETPROPERTY$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "set-property" element
         */
        public atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty insertNewSetProperty(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty target = null;
                // The new empty element takes position i, and the ones from i onward shift up by
                // one; with two children, an i of 2 places it at the end.
                target = (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty)get_store().insert_element_user(SETPROPERTY$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "set-property" element
         */
        public atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty addNewSetProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty target = null;
                // Appends after the last set-property and returns the live empty element for the
                // caller to fill in.
                target = (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty)get_store().add_element_user(SETPROPERTY$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "set-property" element
         */
        public void removeSetProperty(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing index i shifts the later children down, so an index taken before the
                // call now points at the next element; when deleting several, remove from the
                // highest index first.
                get_store().remove_element(SETPROPERTY$0, i);
            }
        }
        
        /**
         * Gets the "item-descriptor" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Returns the attribute's value object, or null when the attribute is absent; the
                // value is an untyped XmlAnySimpleType, so callers read it with getStringValue.
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(ITEMDESCRIPTOR$2);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "item-descriptor" attribute
         */
        public void setItemDescriptor(org.apache.xmlbeans.XmlAnySimpleType itemDescriptor)
        {
            // The singleton helper creates the item-descriptor attribute when it is absent and
            // otherwise replaces its value, so the element never ends up with two.
            generatedSetterHelperImpl(itemDescriptor, ITEMDESCRIPTOR$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "item-descriptor" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Adds the attribute and returns its empty value object, which the caller fills in
                // to give the attribute its text.
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(ITEMDESCRIPTOR$2);
                return target;
            }
        }
        
        /**
         * Gets the "id" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Same null-when-absent lookup as getItemDescriptor, keyed by the id name.
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(ID$4);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "id" attribute
         */
        public boolean isSetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests only whether the attribute is present, regardless of its value.
                return get_store().find_attribute_user(ID$4) != null;
            }
        }
        
        /**
         * Sets the "id" attribute
         */
        public void setId(org.apache.xmlbeans.XmlAnySimpleType id)
        {
            // Creates id when it is absent and otherwise replaces its value, in the same way as
            // setItemDescriptor.
            generatedSetterHelperImpl(id, ID$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "id" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(ID$4);
                return target;
            }
        }
        
        /**
         * Unsets the "id" attribute
         */
        public void unsetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, isSetId returns false and getId returns null until the attribute
                // is set again.
                get_store().remove_attribute(ID$4);
            }
        }
        
        /**
         * Gets the "tag" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Null when the tag attribute is absent; isSetTag below gives the same answer as a
                // boolean.
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(TAG$6);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "tag" attribute
         */
        public boolean isSetTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(TAG$6) != null;
            }
        }
        
        /**
         * Sets the "tag" attribute
         */
        public void setTag(org.apache.xmlbeans.XmlAnySimpleType tag)
        {
            // Creates or replaces the single tag attribute through the singleton helper.
            generatedSetterHelperImpl(tag, TAG$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "tag" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(TAG$6);
                return target;
            }
        }
        
        /**
         * Unsets the "tag" attribute
         */
        public void unsetTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops tag from the element, after which getTag returns null.
                get_store().remove_attribute(TAG$6);
            }
        }
        
        /**
         * Gets the "skip-update" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType getSkipUpdate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Null when skip-update is absent; the value comes back untyped, so any
                // interpretation of its text is left to the caller.
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().find_attribute_user(SKIPUPDATE$8);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "skip-update" attribute
         */
        public boolean isSetSkipUpdate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check only; it does not look at the attribute's value.
                return get_store().find_attribute_user(SKIPUPDATE$8) != null;
            }
        }
        
        /**
         * Sets the "skip-update" attribute
         */
        public void setSkipUpdate(org.apache.xmlbeans.XmlAnySimpleType skipUpdate)
        {
            // Creates or replaces the single skip-update attribute through the singleton helper.
            generatedSetterHelperImpl(skipUpdate, SKIPUPDATE$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "skip-update" attribute
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewSkipUpdate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType)get_store().add_attribute_user(SKIPUPDATE$8);
                return target;
            }
        }
        
        /**
         * Unsets the "skip-update" attribute
         */
        public void unsetSkipUpdate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes skip-update, so isSetSkipUpdate then reports false.
                get_store().remove_attribute(SKIPUPDATE$8);
            }
        }
    }
}
