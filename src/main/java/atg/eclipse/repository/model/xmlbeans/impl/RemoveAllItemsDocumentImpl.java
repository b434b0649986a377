/*
 * Binds an XML document whose root is a remove-all-items element, and that element's
 * item-descriptor attribute, to typed Java accessors backed by the XmlBeans store. The outer class
 * reads, replaces or appends the root child. The nested class does the same for the attribute on
 * that child. Every accessor first takes the store's monitor lock and then checks that the object
 * is still attached to its store. Calls on one tree from several threads are therefore serialized,
 * and a detached object fails before it reads or writes anything.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document(-type) instance.
 * This is a complex TYPE-DOCUMENT instance.
 */
public class RemoveAllItemsDocumentImpl extends XmlComplexContentImpl implements
        RemoveAllItemsDocument {

    public RemoveAllItemsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Unqualified root element name in the empty namespace. Lookups use position 0, so only the
     * first remove-all-items child is ever read or replaced.
     */
    private static final QName REMOVEALLITEMS$0 = new QName("",
            "remove-all-items");

    /**
     * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument#getRemoveAllItems()
     */
    @Override
    public RemoveAllItems getRemoveAllItems() {
        synchronized (monitor()) {
            check_orphaned();
            RemoveAllItems x = null;
            x = (RemoveAllItems) get_store().find_element_user(REMOVEALLITEMS$0,
                    0);
            // Null means the document has no remove-all-items child yet; the getter never creates
            // one.
            return ((x == null) ? null : x);
        }
    }

    /**
     * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument#setRemoveAllItems(atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems)
     */
    @Override
    public void setRemoveAllItems(RemoveAllItems removeAllItems) {
        synchronized (monitor()) {
            check_orphaned();
            RemoveAllItems x = null;
            x = (RemoveAllItems) get_store().find_element_user(REMOVEALLITEMS$0,
                    0);
            // The element is added only when absent, so repeated calls update the same child
            // instead of adding a second. The argument's value is then assigned with set.
            if (x == null) {
                x = (RemoveAllItems) get_store().add_element_user(
                        REMOVEALLITEMS$0);
            }
            x.set(removeAllItems);
        }
    }

    /**
     * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument#addNewRemoveAllItems()
     */
    public RemoveAllItems addNewRemoveAllItems() {
        synchronized (monitor()) {
            check_orphaned();
            RemoveAllItems x = null;
            // Appends without looking for an existing child. The getter and setter still see only
            // the child at position 0.
            x = (RemoveAllItems) get_store().add_element_user(REMOVEALLITEMS$0);
            return x;
        }
    }

    /**
     * An XML remove-all-items(@).
     *
     * This is a complex type.
     */
    public static class RemoveAllItemsImpl extends XmlComplexContentImpl
            implements RemoveAllItems {

        public RemoveAllItemsImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Attribute name in the empty namespace. An attribute occurs at most once on an element,
         * so the store lookups below need no index.
         */
        private static final QName ITEMDESCRIPTOR$0 = new QName("",
                "item-descriptor");

        /**
         * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems#getItemDescriptor()
         */
        @Override
        public org.apache.xmlbeans.XmlAnySimpleType getItemDescriptor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTOR$0);
                // Returns null when the element carries no item-descriptor attribute; no default
                // value is consulted.
                return ((target == null) ? null : target);
            }
        }

        /**
         * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems#setItemDescriptor(org.apache.xmlbeans.XmlAnySimpleType)
         */
        @Override
        public void setItemDescriptor(
                org.apache.xmlbeans.XmlAnySimpleType itemDescriptor) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTOR$0);
                // Creates the attribute only when it is missing, then assigns the value. This lets
                // the setter work on a fresh element and on one that already has item-descriptor.
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMDESCRIPTOR$0);
                }
                target.set(itemDescriptor);
            }
        }

        /**
         * @see atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems#addNewItemDescriptor()
         */
        public org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                // Adds the attribute directly and hands it back, so the caller can fill in its
                // value.
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMDESCRIPTOR$0);
                return target;
            }
        }
    }
}
