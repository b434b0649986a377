/*
 * Maps an XML document whose root is an unqualified table element onto typed Java accessors,
 * keeping no data of its own: every read and write goes through the backing store returned by
 * get_store(). The outer class manages the single table child, and the nested TableImpl exposes
 * that element's repeated property and attribute children by position, plus its name,
 * multi-column-name, type, id-column-name, id-column-names and shared-table-sequence XML
 * attributes. Each accessor takes the lock from monitor() and calls check_orphaned() before it
 * touches the store, so callers sharing one tree are serialised. The two enumeration holder
 * classes at the end back the typed values of the type and shared-table-sequence attributes.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AttributeDocument;
import atg.eclipse.repository.model.xmlbeans.PropertyDocument;
import atg.eclipse.repository.model.xmlbeans.TableDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TableDocumentImpl extends XmlComplexContentImpl implements TableDocument {
    /**
     * The namespace URI is empty, so only a table element that carries no namespace matches this
     * name.
     */
    private static final QName TABLE$0 = new QName("", "table");

    public TableDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Looks up the first table child, at index 0. It returns null when the document has none yet,
     * so a caller must create one with setTable or addNewTable before reading its fields.
     */
    public Table getTable() {
        synchronized (monitor()) {
            check_orphaned();
            TableDocument.Table target = null;
            target = (TableDocument.Table) get_store().find_element_user(TABLE$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Reuses the existing table element when there is one and appends a new one only when it is
     * absent. Repeated calls therefore overwrite one element rather than adding siblings.
     */
    public void setTable(Table table) {
        synchronized (monitor()) {
            check_orphaned();
            TableDocument.Table target = null;
            target = (TableDocument.Table) get_store().find_element_user(TABLE$0, 0);
            if (target == null) {
                target = (TableDocument.Table) get_store().add_element_user(TABLE$0);
            }
            // set copies the argument's content into the stored element, so later changes to the
            // argument object do not reach the document.
            target.set(table);
        }
    }

    /**
     * Unlike setTable, this always appends a fresh empty table element, even when one already
     * exists. The returned object is live, so filling it in edits the document directly.
     */
    public Table addNewTable() {
        TableDocument.Table target;
        synchronized (monitor()) {
            check_orphaned();
            target = (TableDocument.Table) get_store().add_element_user(TABLE$0);
        }
        return target;
    }

    /**
     * Accessors for one table element. Child elements are addressed by zero-based position among
     * siblings with the same name, while XML attributes are single-valued and looked up by QName
     * alone.
     */
    public static class TableImpl extends XmlComplexContentImpl implements Table {
        /**
         * All names are in the empty namespace. The numeric suffixes only keep the constants
         * distinct and are never used as indexes.
         */
        private static final QName PROPERTY$0 = new QName("", "property");
        private static final QName ATTRIBUTE$2 = new QName("", "attribute");
        private static final QName NAME$4 = new QName("", "name");
        private static final QName MULTICOLUMNNAME$6 = new QName("", "multi-column-name");
        private static final QName TYPE$8 = new QName("", "type");
        private static final QName IDCOLUMNNAME$10 = new QName("", "id-column-name");
        private static final QName IDCOLUMNNAMES$12 = new QName("", "id-column-names");
        private static final QName SHAREDTABLESEQUENCE$14 = new QName("", "shared-table-sequence");

        public TableImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Copies all property children, in document order, into a new array. Adding or removing
         * properties later does not change an array that was already returned. A table with no
         * properties yields a zero-length array, not null.
         */
        public PropertyDocument.Property[] getPropertyArray() {
            PropertyDocument.Property[] result;
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(PROPERTY$0, targetList);
                // The array is sized exactly to the list, so toArray fills and returns this same
                // array instead of allocating another.
                result = new PropertyDocument.Property[targetList.size()];
                targetList.toArray(result);
            }
            return result;
        }

        /**
         * Returns the property at position i. An index with no element behind it makes the store
         * return null, and that null is turned into IndexOutOfBoundsException. For example, with
         * two properties at 0 and 1, i = 2 throws.
         */
        public PropertyDocument.Property getPropertyArray(int i) {
            PropertyDocument.Property target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
            }
            return target;
        }

        /**
         * Counts property children directly in the store. Pair it with getPropertyArray(int) to
         * walk them without building an array.
         */
        public int sizeOfPropertyArray() {
            int count;
            synchronized (monitor()) {
                check_orphaned();
                count = get_store().count_elements(PROPERTY$0);
            }
            return count;
        }

        /**
         * Hands the whole array to arraySetterHelper, which makes the property children match the
         * array's contents.
         */
        public void setPropertyArray(PropertyDocument.Property[] proertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(proertyArray, PROPERTY$0);
            }
        }

        /**
         * Overwrites the content of an existing property in place and never appends. Setting index
         * 3 on a table with three properties therefore throws IndexOutOfBoundsException; use
         * insertNewProperty or addNewProperty to grow the list.
         */
        public void setPropertyArray(int i, PropertyDocument.Property proerty) {
            synchronized (monitor()) {
                check_orphaned();
                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(proerty);
            }
        }

        /**
         * Creates an empty property at position i, ahead of the one that held i before. The new
         * live child is returned for the caller to fill in.
         */
        public PropertyDocument.Property insertNewProperty(int i) {
            PropertyDocument.Property target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (PropertyDocument.Property) get_store().insert_element_user(PROPERTY$0, i);
            }
            return target;
        }

        /**
         * Appends an empty property after all existing ones and returns it.
         */
        public PropertyDocument.Property addNewProperty() {
            PropertyDocument.Property target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (PropertyDocument.Property) get_store().add_element_user(PROPERTY$0);
            }
            return target;
        }

        /**
         * Later properties move down one place after a removal, so a loop that removes several
         * should run from the highest index to the lowest.
         */
        public void removeProperty(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY$0, i);
            }
        }

        /**
         * Applies the same pattern as the property methods to child elements named attribute.
         * These are nested elements, distinct from the XML attributes handled further down.
         */
        public AttributeDocument.Attribute[] getAttributeArray() {
            AttributeDocument.Attribute[] result;
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(ATTRIBUTE$2, targetList);
                result = new AttributeDocument.Attribute[targetList.size()];
                targetList.toArray(result);
            }
            return result;
        }

        /**
         * A missing position becomes IndexOutOfBoundsException, as in getPropertyArray(int).
         */
        public AttributeDocument.Attribute getAttributeArray(int i) {
            AttributeDocument.Attribute target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
            }
            return target;
        }

        public int sizeOfAttributeArray() {
            int count;
            synchronized (monitor()) {
                check_orphaned();
                count = get_store().count_elements(ATTRIBUTE$2);
            }
            return count;
        }

        /**
         * Makes the attribute children match the given array's contents through arraySetterHelper.
         */
        public void setAttributeArray(AttributeDocument.Attribute[] proertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(proertyArray, ATTRIBUTE$2);
            }
        }

        /**
         * Updates an existing attribute child only. An index past the end throws instead of
         * appending.
         */
        public void setAttributeArray(int i, AttributeDocument.Attribute proerty) {
            synchronized (monitor()) {
                check_orphaned();
                AttributeDocument.Attribute target = null;
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(proerty);
            }
        }

        /**
         * Inserts an empty attribute child at position i and returns it for filling in.
         */
        public AttributeDocument.Attribute insertNewAttribute(int i) {
            AttributeDocument.Attribute target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (AttributeDocument.Attribute) get_store().insert_element_user(ATTRIBUTE$2, i);
            }
            return target;
        }

        public AttributeDocument.Attribute addNewAttribute() {
            AttributeDocument.Attribute target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (AttributeDocument.Attribute) get_store().add_element_user(ATTRIBUTE$2);
            }
            return target;
        }

        /**
         * Removal shifts later attribute children down by one, just as removeProperty does.
         */
        public void removeAttribute(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(ATTRIBUTE$2, i);
            }
        }

        /**
         * Returns the live name value, or null when the table element has no name attribute.
         * Unlike the attributes after it, name has no isSet or unset accessor here, so once added
         * it can only be overwritten.
         */
        public XmlAnySimpleType getName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Finds or creates the name attribute, then copies the given value into it. Calling this
         * twice updates one attribute rather than adding a second.
         */
        public void setName(XmlAnySimpleType name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$4);
                }
                target.set(name);
            }
        }

        /**
         * Adds the name attribute through the store and returns its holder unfilled, for callers
         * that set the value afterwards.
         */
        public XmlAnySimpleType addNewName() {
            XmlAnySimpleType target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME$4);
            }
            return target;
        }

        /**
         * Null means the attribute is absent. No schema default is consulted here, unlike getType.
         */
        public XmlAnySimpleType getMultiColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(MULTICOLUMNNAME$6);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Reports only whether the attribute is present on the element, not what its value is.
         */
        public boolean isSetMultiColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(MULTICOLUMNNAME$6) != null;
            }
        }

        /**
         * Finds or adds multi-column-name, then copies the given value in.
         */
        public void setMultiColumnName(XmlAnySimpleType multiColumnName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(MULTICOLUMNNAME$6);
                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(MULTICOLUMNNAME$6);
                }
                target.set(multiColumnName);
            }
        }

        public XmlAnySimpleType addNewMultiColumnName() {
            XmlAnySimpleType target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(MULTICOLUMNNAME$6);
            }
            return target;
        }

        /**
         * After this call getMultiColumnName returns null and isSetMultiColumnName returns false.
         */
        public void unsetMultiColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(MULTICOLUMNNAME$6);
            }
        }

        /**
         * Reads the type attribute as an enumeration constant. When the element has no type
         * attribute, it falls back to the schema's default value for it and returns null only when
         * neither exists. For example, with no type attribute but a schema default, getType
         * returns the default's constant while isSetType still returns false.
         */
        public Table.Type.Enum getType() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TYPE$8);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(TYPE$8);
                }
                if (target == null) {
                    return null;
                }
                return (Table.Type.Enum) target.getEnumValue();
            }
        }

        /**
         * Returns the typed holder instead of the constant, with the same fallback to the schema
         * default. The result may therefore be a default value object rather than one stored on
         * this element.
         */
        public Table.Type xgetType() {
            Table.Type target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (Table.Type) get_store().find_attribute_user(TYPE$8);
                if (target == null) {
                    target = (Table.Type) get_default_attribute_value(TYPE$8);
                }
            }
            return target;
        }

        /**
         * Checks only for an explicit attribute and ignores the schema default that getType falls
         * back to.
         */
        public boolean isSetType() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(TYPE$8) != null;
            }
        }

        /**
         * Finds or adds the type attribute, then stores the constant through setEnumValue.
         */
        public void setType(Table.Type.Enum value) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TYPE$8);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(TYPE$8);
                }
                target.setEnumValue(value);
            }
        }

        /**
         * Copies the value of another Type holder into this element's type attribute, creating the
         * attribute first when it is absent.
         */
        public void xsetType(Table.Type type) {
            synchronized (monitor()) {
                check_orphaned();
                Table.Type target = null;
                target = (Table.Type) get_store().find_attribute_user(TYPE$8);
                if (target == null) {
                    target = (Table.Type) get_store().add_attribute_user(TYPE$8);
                }
                target.set(type);
            }
        }

        /**
         * After removal, getType reports the schema default again if one exists, not the last
         * explicit value.
         */
        public void unsetType() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(TYPE$8);
            }
        }

        /**
         * Null when the attribute is absent; no default is consulted.
         */
        public XmlAnySimpleType getIdColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDCOLUMNNAME$10);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Presence check for id-column-name only. It says nothing about id-column-names.
         */
        public boolean isSetIdColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(IDCOLUMNNAME$10) != null;
            }
        }

        /**
         * Finds or adds the attribute, then copies the value in, so at most one id-column-name
         * exists.
         */
        public void setIdColumnName(XmlAnySimpleType idColumnName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDCOLUMNNAME$10);
                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(IDCOLUMNNAME$10);
                }
                target.set(idColumnName);
            }
        }

        /**
         * Adds the attribute and returns its empty holder for the caller to fill.
         */
        public XmlAnySimpleType addNewIdColumnName() {
            XmlAnySimpleType target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(IDCOLUMNNAME$10);
            }
            return target;
        }

        /**
         * Afterwards getIdColumnName returns null.
         */
        public void unsetIdColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(IDCOLUMNNAME$10);
            }
        }

        /**
         * This is a separate attribute from id-column-name. Nothing in this class makes the two
         * exclusive, so both may be present at once.
         */
        public XmlAnySimpleType getIdColumnNames() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDCOLUMNNAMES$12);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Presence check for id-column-names alone.
         */
        public boolean isSetIdColumnNames() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(IDCOLUMNNAMES$12) != null;
            }
        }

        /**
         * Finds or adds id-column-names, then copies the given value into it.
         */
        public void setIdColumnNames(XmlAnySimpleType idColumnNames) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDCOLUMNNAMES$12);
                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(IDCOLUMNNAMES$12);
                }
                target.set(idColumnNames);
            }
        }

        /**
         * Adds the attribute and returns its empty holder.
         */
        public XmlAnySimpleType addNewIdColumnNames() {
            XmlAnySimpleType target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(IDCOLUMNNAMES$12);
            }
            return target;
        }

        /**
         * Afterwards getIdColumnNames returns null and isSetIdColumnNames returns false.
         */
        public void unsetIdColumnNames() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(IDCOLUMNNAMES$12);
            }
        }

        /**
         * Follows the same default-fallback rule as getType: explicit attribute first, then the
         * schema default, then null.
         */
        public Table.SharedTableSequence.Enum getSharedTableSequence() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(SHAREDTABLESEQUENCE$14);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(SHAREDTABLESEQUENCE$14);
                }
                if (target == null) {
                    return null;
                }
                return (Table.SharedTableSequence.Enum) target.getEnumValue();
            }
        }

        /**
         * Returns the typed holder and may return the schema default object when the attribute is
         * missing.
         */
        public Table.SharedTableSequence xgetSharedTableSequence() {
            Table.SharedTableSequence target;
            synchronized (monitor()) {
                check_orphaned();
                target = null;
                target = (Table.SharedTableSequence) get_store().find_attribute_user(SHAREDTABLESEQUENCE$14);
                if (target == null) {
                    target = (Table.SharedTableSequence) get_default_attribute_value(SHAREDTABLESEQUENCE$14);
                }
            }
            return target;
        }

        /**
         * True only for an explicit attribute; a schema default does not count.
         */
        public boolean isSetSharedTableSequence() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(SHAREDTABLESEQUENCE$14) != null;
            }
        }

        /**
         * Creates the attribute when it is missing, then stores the constant through setEnumValue.
         */
        public void setSharedTableSequence(Table.SharedTableSequence.Enum sharedTableSequence) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(SHAREDTABLESEQUENCE$14);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(SHAREDTABLESEQUENCE$14);
                }
                target.setEnumValue(sharedTableSequence);
            }
        }

        /**
         * Copies the value of another holder into this element's attribute, creating the attribute
         * first if needed.
         */
        public void xsetSharedTableSequence(Table.SharedTableSequence sharedTableSequence) {
            synchronized (monitor()) {
                check_orphaned();
                Table.SharedTableSequence target = null;
                target = (Table.SharedTableSequence) get_store().find_attribute_user(SHAREDTABLESEQUENCE$14);
                if (target == null) {
                    target = (Table.SharedTableSequence) get_store().add_attribute_user(SHAREDTABLESEQUENCE$14);
                }
                target.set(sharedTableSequence);
            }
        }

        /**
         * After removal, getSharedTableSequence falls back to the schema default again, if there
         * is one.
         */
        public void unsetSharedTableSequence() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(SHAREDTABLESEQUENCE$14);
            }
        }

        /**
         * Holder for the type attribute's string enumeration. The public constructor passes false
         * to the superclass, while the protected one lets subclasses choose that flag.
         */
        public static class TypeImpl extends JavaStringEnumerationHolderEx implements Table.Type {
            public TypeImpl(SchemaType sType) {
                super(sType, false);
            }

            protected TypeImpl(SchemaType sType, boolean b) {
                super(sType, b);
            }
        }

        /**
         * Holder for the shared-table-sequence string enumeration, built like TypeImpl: the public
         * constructor passes false and the protected one passes the caller's flag through.
         */
        public static class SharedTableSequenceImpl extends JavaStringEnumerationHolderEx implements Table.SharedTableSequence {
            public SharedTableSequenceImpl(SchemaType sType) {
                super(sType, false);
            }

            protected SharedTableSequenceImpl(SchemaType sType, boolean b) {
                super(sType, b);
            }
        }
    }
}
