/*
 * Gives typed access to an XML document whose root is a single add-item element, and to that
 * element's repeated set-property children and its attributes. Every accessor takes the lock from
 * monitor(), calls check_orphaned() to confirm the object is still attached, and then reads or
 * edits the backing store from get_store(), keyed by one of the static QName constants. Setters
 * first look for an existing node, reuse it if found, and add one only when none exists; then they
 * copy the argument's value into it. Most attributes come back as untyped simple values.
 * no-checkin is read and written through Flag and its enumeration, and falls back to the schema
 * default when absent.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AddItemDocument;
import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.SetPropertyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 */
public class AddItemDocumentImpl extends XmlComplexContentImpl implements AddItemDocument
{

    /**
     * The constructor only passes the schema type up; all content is reached later through
     * get_store().
     */
    public AddItemDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Key for the root element, in the empty namespace; every document-level accessor either looks
     * it up at position 0 or appends a new one.
     */
    private static final QName ADDITEM$0 = new QName("", "add-item");

    /**
     * Gets the "add-item" element
     */
    public AddItemDocument.AddItem getAddItem()
    {
        // Every accessor in this file locks the same monitor(), so this lookup cannot interleave
        // with another accessor's edit made through these methods.
        synchronized (monitor())
        {
            // Fails with an exception if this object has been detached from its document, instead
            // of reading a stale store.
            check_orphaned();
            AddItemDocument.AddItem target = null;
            // Index 0 picks the first add-item child; when the document has none yet the store
            // gives null, and that null is what the caller receives.
            target = (AddItemDocument.AddItem) get_store().find_element_user(
                ADDITEM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "add-item" element
     */
    public void setAddItem(AddItemDocument.AddItem addItem)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AddItemDocument.AddItem target = null;
            // Only the first add-item is reused; when it is missing, a new one is appended first,
            // so the copy below always has a target node.
            target = (AddItemDocument.AddItem) get_store().find_element_user(
                ADDITEM$0, 0);
            if (target == null)
            {
                target = (AddItemDocument.AddItem) get_store()
                    .add_element_user(ADDITEM$0);
            }
            // set replaces the stored node's content with a copy of addItem's, so later changes to
            // the argument do not reach this document.
            target.set(addItem);
        }
    }

    /**
     * Appends and returns a new empty "add-item" element
     */
    public AddItemDocument.AddItem addNewAddItem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AddItemDocument.AddItem target = null;
            // Appends without first looking for an existing add-item, unlike setAddItem, which
            // reuses the first one it finds.
            target = (AddItemDocument.AddItem) get_store().add_element_user(
                ADDITEM$0);
            return target;
        }
    }
    /**
     * An XML add-item(@).
     *
     * This is a complex type.
     */
    public static class AddItemImpl extends XmlComplexContentImpl implements AddItemDocument.AddItem
    {

        /**
         * Backs the add-item element itself. set-property children are addressed by zero-based
         * position in document order, and the remaining values are attributes on this same
         * element.
         */
        public AddItemImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Key for the repeated child element; every array accessor below addresses children with
         * this name by position.
         */
        private static final QName SETPROPERTY$0 = new QName("", "set-property");

        /**
         * Gets array of all "set-property" elements
         */
        public SetPropertyDocument.SetProperty[] getSetPropertyArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills this list in document order; an element with no set-property
                // children yields a zero-length array, never null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(SETPROPERTY$0, targetList);
                // Sizing the array to the list lets toArray fill it in place. For example, three
                // set-property children give a length-3 array holding them in the order they
                // appear.
                SetPropertyDocument.SetProperty[] result = new SetPropertyDocument.SetProperty[targetList
                    .size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "set-property" element
         */
        public SetPropertyDocument.SetProperty getSetPropertyArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                // The store returns null for any position with no child, such as i equal to
                // sizeOfSetPropertyArray() or a negative i.
                target = (SetPropertyDocument.SetProperty) get_store()
                    .find_element_user(SETPROPERTY$0, i);
                if (target == null)
                {
                    // A missing position is an error here, unlike the single-node getters, which
                    // return null. With 2 children, i = 2 reaches this throw.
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
                // Counts only children named set-property; other content of the element does not
                // affect the result.
                return get_store().count_elements(SETPROPERTY$0);
            }
        }

        /**
         * Sets array of all "set-property" element
         */
        public void setSetPropertyArray(SetPropertyDocument.SetProperty[] setPropertyArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper replaces the whole run of set-property children with copies of
                // the array's entries, so the count afterwards matches setPropertyArray.length.
                arraySetterHelper(setPropertyArray, SETPROPERTY$0);
            }
        }

        /**
         * Sets ith "set-property" element
         */
        public void setSetPropertyArray(int i, SetPropertyDocument.SetProperty setProperty)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                // Only an existing position can be overwritten; to grow the list, call
                // addNewSetProperty or insertNewSetProperty first.
                target = (SetPropertyDocument.SetProperty) get_store()
                    .find_element_user(SETPROPERTY$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies setProperty's content into the existing child, which keeps its position.
                target.set(setProperty);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "set-property" element
         */
        public SetPropertyDocument.SetProperty insertNewSetProperty(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                // The new empty child takes position i and later ones shift up. For example, with
                // children A, B, inserting at 1 gives A, new, B.
                target = (SetPropertyDocument.SetProperty) get_store().insert_element_user(
                    SETPROPERTY$0, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "set-property" element
         */
        public SetPropertyDocument.SetProperty addNewSetProperty()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SetPropertyDocument.SetProperty target = null;
                // Appends after the last set-property child, so the new child's index equals the
                // count taken before the call.
                target = (SetPropertyDocument.SetProperty) get_store()
                    .add_element_user(SETPROPERTY$0);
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
                // Later children shift down by one. For example, removing index 0 from A, B, C
                // leaves B at 0 and C at 1.
                get_store().remove_element(SETPROPERTY$0, i);
            }
        }

        /**
         * Unlike id, tag, on-commit, skip-add and repository, item-descriptor has no isSet or
         * unset accessor in this class, so here it can only be read, replaced or added.
         */
        private static final QName ITEMDESCRIPTOR$2 = new QName("", "item-descriptor");

        /**
         * Gets the "item-descriptor" attribute
         */
        public XmlAnySimpleType getItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Returns the live attribute node, or null when the attribute is absent; unlike
                // getNoCheckin, no schema default is consulted.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMDESCRIPTOR$2);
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
        public void setItemDescriptor(XmlAnySimpleType itemDescriptor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Reusing the existing node means repeated calls update one attribute, and
                // creating it when missing lets the setter work on a fresh element.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMDESCRIPTOR$2);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(
                        ITEMDESCRIPTOR$2);
                }
                // Copies the given value into the attribute node; the argument itself is not
                // attached.
                target.set(itemDescriptor);
            }
        }

        /**
         * Appends and returns a new empty "item-descriptor" attribute
         */
        public XmlAnySimpleType addNewItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Calls add_attribute_user directly, without the lookup that setItemDescriptor
                // does first.
                target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMDESCRIPTOR$2);
                return target;
            }
        }

        /**
         * Optional attribute with get, isSet, set, addNew and unset; tag, on-commit, skip-add and
         * repository repeat this same five-method shape with their own keys.
         */
        private static final QName ID$4 = new QName("", "id");

        /**
         * Gets the "id" attribute
         */
        public XmlAnySimpleType getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // A null result means the attribute is absent; no default is substituted.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ID$4);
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
                // Reports only whether the attribute node exists, not what value it holds.
                return get_store().find_attribute_user(ID$4) != null;
            }
        }

        /**
         * Sets the "id" attribute
         */
        public void setId(XmlAnySimpleType id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(ID$4);
                if (target == null)
                {
                    // Creates the attribute only when it is missing, so setId never leaves a
                    // second id node behind.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(ID$4);
                }
                target.set(id);
            }
        }

        /**
         * Appends and returns a new empty "id" attribute
         */
        public XmlAnySimpleType addNewId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(ID$4);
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
                // After removal, getId returns null and isSetId returns false until setId or
                // addNewId runs again.
                get_store().remove_attribute(ID$4);
            }
        }

        private static final QName TAG$6 = new QName("", "tag");

        /**
         * Gets the "tag" attribute
         */
        public XmlAnySimpleType getTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Same lookup as getId under the tag key; absent means null.
                target = (XmlAnySimpleType) get_store().find_attribute_user(TAG$6);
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
        public void setTag(XmlAnySimpleType tag)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(TAG$6);
                if (target == null)
                {
                    // Created on demand so that setTag works whether or not the element already
                    // carries the attribute.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(TAG$6);
                }
                target.set(tag);
            }
        }

        /**
         * Appends and returns a new empty "tag" attribute
         */
        public XmlAnySimpleType addNewTag()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(TAG$6);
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
                // After this, isSetTag is false and a later setTag creates the attribute again.
                get_store().remove_attribute(TAG$6);
            }
        }

        private static final QName ONCOMMIT$8 = new QName("", "on-commit");

        /**
         * Gets the "on-commit" attribute
         */
        public XmlAnySimpleType getOnCommit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // on-commit is read as an untyped simple value; it gets no enumeration mapping and
                // no default fallback.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ONCOMMIT$8);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "on-commit" attribute
         */
        public boolean isSetOnCommit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(ONCOMMIT$8) != null;
            }
        }

        /**
         * Sets the "on-commit" attribute
         */
        public void setOnCommit(XmlAnySimpleType onCommit)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(ONCOMMIT$8);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(ONCOMMIT$8);
                }
                // Any simple value is copied as given; this setter makes no type or enumeration
                // check.
                target.set(onCommit);
            }
        }

        /**
         * Appends and returns a new empty "on-commit" attribute
         */
        public XmlAnySimpleType addNewOnCommit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(ONCOMMIT$8);
                return target;
            }
        }

        /**
         * Unsets the "on-commit" attribute
         */
        public void unsetOnCommit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(ONCOMMIT$8);
            }
        }

        private static final QName SKIPADD$10 = new QName("", "skip-add");

        /**
         * Gets the "skip-add" attribute
         */
        public XmlAnySimpleType getSkipAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // skip-add is stored as an untyped simple value, not as a Flag like no-checkin, so
                // it gets no default fallback.
                target = (XmlAnySimpleType) get_store().find_attribute_user(SKIPADD$10);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "skip-add" attribute
         */
        public boolean isSetSkipAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(SKIPADD$10) != null;
            }
        }

        /**
         * Sets the "skip-add" attribute
         */
        public void setSkipAdd(XmlAnySimpleType skipAdd)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(SKIPADD$10);
                if (target == null)
                {
                    // A missing attribute is added before the copy so that the set below always
                    // has a node.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(SKIPADD$10);
                }
                target.set(skipAdd);
            }
        }

        /**
         * Appends and returns a new empty "skip-add" attribute
         */
        public XmlAnySimpleType addNewSkipAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(SKIPADD$10);
                return target;
            }
        }

        /**
         * Unsets the "skip-add" attribute
         */
        public void unsetSkipAdd()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this, getSkipAdd returns null and isSetSkipAdd returns false.
                get_store().remove_attribute(SKIPADD$10);
            }
        }

        private static final QName REPOSITORY$12 = new QName("", "repository");

        /**
         * Gets the "repository" attribute
         */
        public XmlAnySimpleType getRepository()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Repository is found by its key alone, in the empty namespace, like the other
                // attributes of this element.
                target = (XmlAnySimpleType) get_store()
                    .find_attribute_user(REPOSITORY$12);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "repository" attribute
         */
        public boolean isSetRepository()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(REPOSITORY$12) != null;
            }
        }

        /**
         * Sets the "repository" attribute
         */
        public void setRepository(XmlAnySimpleType repository)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                    .find_attribute_user(REPOSITORY$12);
                if (target == null)
                {
                    // Added only when absent, keeping a single repository attribute across
                    // repeated calls.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(
                        REPOSITORY$12);
                }
                target.set(repository);
            }
        }

        /**
         * Appends and returns a new empty "repository" attribute
         */
        public XmlAnySimpleType addNewRepository()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(REPOSITORY$12);
                return target;
            }
        }

        /**
         * Unsets the "repository" attribute
         */
        public void unsetRepository()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing the attribute makes getRepository return null afterwards.
                get_store().remove_attribute(REPOSITORY$12);
            }
        }

        /**
         * no-checkin is the only attribute here with a schema-typed value. It is read and written
         * as Flag or Flag.Enum, and its getters fall back to the schema default.
         */
        private static final QName NOCHECKIN$14 = new QName("", "no-checkin");

        /**
         * Gets the "no-checkin" attribute
         */
        public Flag.Enum getNoCheckin()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute that is actually present wins; the schema default is used only
                // when the store has none.
                target = (SimpleValue) get_store().find_attribute_user(NOCHECKIN$14);
                if (target == null)
                {
                    // Lets a document without no-checkin still yield a value, when the schema
                    // declares a default for it.
                    target = (SimpleValue) get_default_attribute_value(NOCHECKIN$14);
                }
                if (target == null)
                {
                    // Reached only when the attribute is absent and the schema gives no default.
                    return null;
                }
                // getEnumValue maps the attribute's value to the matching Flag.Enum constant.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "no-checkin" attribute
         */
        public Flag xgetNoCheckin()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(NOCHECKIN$14);
                if (target == null)
                {
                    // Same default fallback as getNoCheckin, but this returns the typed Flag node
                    // rather than its enumeration constant.
                    target = (Flag) get_default_attribute_value(NOCHECKIN$14);
                }
                return target;
            }
        }

        /**
         * True if has "no-checkin" attribute
         */
        public boolean isSetNoCheckin()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Looks only at the store, so this can be false while getNoCheckin still returns
                // the schema default.
                return get_store().find_attribute_user(NOCHECKIN$14) != null;
            }
        }

        /**
         * Sets the "no-checkin" attribute
         */
        public void setNoCheckin(Flag.Enum noCheckin)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(NOCHECKIN$14);
                if (target == null)
                {
                    // Creating the node first lets setNoCheckin work whether or not the attribute
                    // existed.
                    target = (SimpleValue) get_store().add_attribute_user(NOCHECKIN$14);
                }
                // setEnumValue writes the enumeration constant as the attribute's value.
                target.setEnumValue(noCheckin);
            }
        }

        /**
         * Sets (as xml) the "no-checkin" attribute
         */
        public void xsetNoCheckin(Flag noCheckin)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(NOCHECKIN$14);
                if (target == null)
                {
                    target = (Flag) get_store().add_attribute_user(NOCHECKIN$14);
                }
                // Copies an already-typed Flag value; this is the XML-typed counterpart of
                // setNoCheckin.
                target.set(noCheckin);
            }
        }

        /**
         * Unsets the "no-checkin" attribute
         */
        public void unsetNoCheckin()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getNoCheckin and xgetNoCheckin fall back to the schema default,
                // or to null when the schema gives none.
                get_store().remove_attribute(NOCHECKIN$14);
            }
        }
    }
}
