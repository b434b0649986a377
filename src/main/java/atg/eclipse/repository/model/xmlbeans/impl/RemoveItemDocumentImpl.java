/*
 * Maps the remove-item XML document onto typed accessors. The outer class manages the root
 * remove-item child. The nested class exposes four attributes of that element: item-descriptor, id
 * and tag as untyped simple values, and remove-references-to as a Flag enumeration.
 * item-descriptor has only get, set and add-new, while the other three also have isSet and unset.
 * Reads of remove-references-to fall back to the schema default when the attribute is missing, but
 * isSet still reports only what is present. Each accessor locks the store's monitor and checks
 * attachment before touching the store.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.RemoveItemDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RemoveItemDocumentImpl extends XmlComplexContentImpl implements
        RemoveItemDocument {

    public RemoveItemDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Root element name in the empty namespace. All lookups use index 0, so only the first
     * remove-item child is seen.
     */
    private static final QName REMOVEITEM$0 = new QName("", "remove-item");

    @Override
    public RemoveItem getRemoveItem() {
        synchronized (monitor()) {
            check_orphaned();
            RemoveItem x = null;
            x = (RemoveItem) get_store().find_element_user(REMOVEITEM$0, 0);
            // Null means the document has no remove-item child; the getter never creates one.
            return ((x == null) ? null : x);
        }
    }

    @Override
    public void setRemoveItem(RemoveItem removeItem) {
        synchronized (monitor()) {
            check_orphaned();
            RemoveItem x = null;
            x = (RemoveItem) get_store().find_element_user(REMOVEITEM$0, 0);
            // Reuses the existing child when there is one, so this setter never produces a second
            // remove-item element.
            if (x == null) {
                x = (RemoveItem) get_store().add_element_user(REMOVEITEM$0);
            }
            x.set(removeItem);
        }
    }

    @Override
    public RemoveItem addNewRemoveItem() {
        synchronized (monitor()) {
            check_orphaned();
            RemoveItem x = null;
            // Always appends a fresh child, without checking whether one is already there.
            x = (RemoveItem) get_store().add_element_user(REMOVEITEM$0);
            return x;
        }
    }

    public static class RemoveItemImpl extends XmlComplexContentImpl implements
            RemoveItem {

        public RemoveItemImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Attribute names for the nested element, all in the empty namespace. The suffixes are
         * only parts of distinct field names and play no part in the lookup.
         */
        private static final QName ITEMDESCRIPTOR$0 = new QName("",
                "item-descriptor");
        private static final QName ID$2 = new QName("", "id");
        private static final QName TAG$4 = new QName("", "tag");
        private static final QName REMOVEREFERENCESTO$6 = new QName("",
                "remove-references-to");

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType getItemDescriptor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTOR$0);
                // Returns null when the attribute is absent. Unlike remove-references-to, no
                // schema default is used here.
                return ((target == null) ? null : target);
            }
        }

        @Override
        public void setItemDescriptor(
                org.apache.xmlbeans.XmlAnySimpleType itemDescriptor) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMDESCRIPTOR$0);
                // Creates the attribute only when it is missing, then assigns the value to it.
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMDESCRIPTOR$0);
                }
                target.set(itemDescriptor);
            }
        }

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMDESCRIPTOR$0);
                // Adds the attribute and returns it so the caller can set its value.
                return target;
            }
        }

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType getId() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ID$2);
                return ((target == null) ? null : target);
            }
        }

        @Override
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests presence only. It is true once setId or addNewId has created the
                // attribute, and false on a fresh element or after unsetId.
                return get_store().find_attribute_user(ID$2) != null;
            }
        }

        @Override
        public void setId(org.apache.xmlbeans.XmlAnySimpleType id) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(ID$2);
                // Same find-or-add step as the item-descriptor setter, so one id attribute is
                // kept.
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(ID$2);
                }
                target.set(id);
            }
        }

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType addNewId() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(ID$2);
                return target;
            }
        }

        @Override
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getId returns null and isSetId returns false.
                get_store().remove_attribute(ID$2);
            }
        }

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType getTag() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(TAG$4);
                return ((target == null) ? null : target);
            }
        }

        @Override
        public boolean isSetTag() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests presence only, like isSetId.
                return get_store().find_attribute_user(TAG$4) != null;
            }
        }

        @Override
        public void setTag(org.apache.xmlbeans.XmlAnySimpleType tag) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .find_attribute_user(TAG$4);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                            .add_attribute_user(TAG$4);
                }
                target.set(tag);
            }
        }

        @Override
        public org.apache.xmlbeans.XmlAnySimpleType addNewTag() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlAnySimpleType target = null;
                target = (org.apache.xmlbeans.XmlAnySimpleType) get_store()
                        .add_attribute_user(TAG$4);
                return target;
            }
        }

        @Override
        public void unsetTag() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getTag returns null and isSetTag returns false.
                get_store().remove_attribute(TAG$4);
            }
        }

        @Override
        public atg.eclipse.repository.model.xmlbeans.Flag.Enum getRemoveReferencesTo() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        REMOVEREFERENCESTO$6);
                if (target == null) {
                    // When the attribute is absent, falls back to the default the schema declares
                    // for remove-references-to. The getter can therefore yield a value while
                    // isSetRemoveReferencesTo returns false.
                    target = (SimpleValue) get_default_attribute_value(REMOVEREFERENCESTO$6);
                }
                // Reached only when the attribute is absent and the schema supplies no default.
                if (target == null) {
                    return null;
                }
                // getEnumValue returns the general enumeration base type; the cast narrows it to
                // the Flag enumeration this attribute uses.
                return (atg.eclipse.repository.model.xmlbeans.Flag.Enum) target.getEnumValue();
            }
        }

        @Override
        public Flag xgetRemoveReferencesTo() {
            synchronized (monitor()) {
                check_orphaned();
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(
                        REMOVEREFERENCESTO$6);
                if (target == null) {
                    // Uses the same default fallback as the enum getter, but returns the Flag
                    // value object instead of its enum constant.
                    target = (Flag) get_default_attribute_value(REMOVEREFERENCESTO$6);
                }
                return target;
            }
        }

        @Override
        public boolean isSetRemoveReferencesTo() {
            synchronized (monitor()) {
                check_orphaned();
                // Ignores the schema default and is true only if the attribute is actually present
                // on the element.
                return get_store().find_attribute_user(REMOVEREFERENCESTO$6) != null;
            }
        }

        @Override
        public void setRemoveReferencesTo(
                atg.eclipse.repository.model.xmlbeans.Flag.Enum removeReferencesTo) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        REMOVEREFERENCESTO$6);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            REMOVEREFERENCESTO$6);
                }
                // Stores the enum constant on the existing attribute, or on one added just before.
                target.setEnumValue(removeReferencesTo);
            }
        }

        @Override
        public void xsetRemoveReferencesTo(Flag removeReferencesTo) {
            synchronized (monitor()) {
                check_orphaned();
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(
                        REMOVEREFERENCESTO$6);
                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(
                            REMOVEREFERENCESTO$6);
                }
                // Takes a Flag value object and assigns it with set instead of setEnumValue.
                target.set(removeReferencesTo);
            }
        }

        @Override
        public void unsetRemoveReferencesTo() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal the getters return the schema default again, if there is one,
                // rather than null.
                get_store().remove_attribute(REMOVEREFERENCESTO$6);
            }
        }
    }
}
