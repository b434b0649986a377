/*
 * Maps an XML document whose root is a property element onto typed Java getters and setters, using
 * the XmlBeans runtime. The outer class reads, replaces or appends that root element. The nested
 * PropertyImpl does the same for the property's optional derivation child, its repeating option
 * and attribute children, and its many XML attributes. No method keeps data in a field: each one
 * locks monitor(), calls check_orphaned() to confirm the object is still attached to its store,
 * and then finds, adds, inserts or removes nodes in the TypeStore by QName. The six flag
 * attributes and cache-mode fall back to a schema default when absent, while the other attributes
 * simply come back as null.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AttributeDocument;
import atg.eclipse.repository.model.xmlbeans.DerivationDocument;
import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.OptionDocument;
import atg.eclipse.repository.model.xmlbeans.PropertyCacheMode;
import atg.eclipse.repository.model.xmlbeans.PropertyDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "property" element.
 */
public class PropertyDocumentImpl extends XmlComplexContentImpl implements PropertyDocument {

    /**
     * Receives the SchemaType that XmlBeans binds this instance to; all content lives in the store
     * reached through get_store(), so nothing else needs setting up here.
     */
    public PropertyDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Lookup key for the root element in the store; being static and final, one QName object
     * serves every instance and every call below.
     */
    private static final QName PROPERTY = new QName("", "property");

    /**
     * Gets the "property" element
     */
    @Override
    public PropertyDocument.Property getProperty() {
        // Every accessor holds monitor() for the whole read or write, so a find followed by an add
        // cannot interleave with another thread's change through the same monitor.
        synchronized (monitor()) {
            // check_orphaned() throws when this object has been disconnected from its store, so a
            // stale handle fails loudly instead of reading or writing nodes that no longer belong
            // to a document.
            check_orphaned();

            PropertyDocument.Property target = null;
            // find_element_user returns the child at index 0 for that name, or null; the cast
            // relies on the store having built that child with the type bound to property.
            target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY, 0);

            // A document with no property element yet, for example one just created empty, answers
            // null here rather than throwing.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "property" element
     */
    @Override
    public void setProperty(PropertyDocument.Property property) {
        synchronized (monitor()) {
            check_orphaned();

            PropertyDocument.Property target = null;
            // Find-or-create: an existing property element at index 0 is reused, and only when
            // none exists is one added, so repeated setProperty calls keep working on the same
            // element.
            target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY, 0);

            if (target == null) {
                target = (PropertyDocument.Property) get_store().add_element_user(PROPERTY);
            }
            // set copies the argument's content into the stored element rather than inserting the
            // argument object itself, so later edits to the argument do not reach this document.
            target.set(property);
        }
    }

    /**
     * Appends and returns a new empty "property" element
     */
    @Override
    public PropertyDocument.Property addNewProperty() {
        synchronized (monitor()) {
            check_orphaned();

            PropertyDocument.Property target = null;
            // Unlike setProperty there is no lookup first; calling this when a property element
            // already exists adds a second one, while getProperty and setProperty keep using only
            // index 0.
            target = (PropertyDocument.Property) get_store().add_element_user(PROPERTY);
            return target;
        }
    }

    /**
     * An XML property element.
     *
     * This is a complex type.
     */
    public static class PropertyImpl extends XmlComplexContentImpl implements PropertyDocument.Property {

        /**
         * As with the outer class, all state stays in the store; each accessor below re-reads it
         * on every call instead of caching values in fields.
         */
        public PropertyImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Keys for the three kinds of child element; derivation is only ever addressed at index 0,
         * while option and attribute are addressed by position among children of the same name.
         */
        private static final QName DERIVATION = new QName("", "derivation");
        private static final QName OPTION = new QName("", "option");
        private static final QName ATTRIBUTE = new QName("", "attribute");
        /**
         * From here on every key names an XML attribute of the property element and is passed only
         * to the attribute calls of the store, never to the element calls.
         */
        private static final QName NAME = new QName("", "name");
        private static final QName COLUMNNAME = new QName("", "column-name");
        private static final QName COLUMNNAMES = new QName("", "column-names");
        private static final QName PROPERTYTYPE = new QName("", "property-type");
        private static final QName DATATYPE = new QName("", "data-type");
        private static final QName DATATYPES = new QName("", "data-types");
        private static final QName ITEMTYPE = new QName("", "item-type");
        private static final QName SQLTYPE = new QName("", "sql-type");
        private static final QName SQLTYPES = new QName("", "sql-types");
        private static final QName COMPONENTITEMTYPE = new QName("", "component-item-type");
        private static final QName COMPONENTDATATYPE = new QName("", "component-data-type");
        private static final QName DISPLAYNAME = new QName("", "display-name");
        private static final QName DISPLAYNAMERESOURCE = new QName("", "display-name-resource");
        private static final QName DESCRIPTION = new QName("", "description");
        private static final QName DESCRIPTIONRESOURCE = new QName("", "description-resource");
        /**
         * Required, readable, writable and queryable, with hidden, expert and cache-mode below,
         * are the seven keys whose getters fall back to get_default_attribute_value; every other
         * attribute getter returns null when absent.
         */
        private static final QName REQUIRED = new QName("", "required");
        private static final QName READABLE = new QName("", "readable");
        private static final QName WRITABLE = new QName("", "writable");
        private static final QName QUERYABLE = new QName("", "queryable");
        /**
         * Despite its name this is a plain simple-valued attribute like name or category, read
         * without any default fallback.
         */
        private static final QName DEFAULT = new QName("", "default");
        private static final QName HIDDEN = new QName("", "hidden");
        private static final QName EXPERT = new QName("", "expert");
        private static final QName EDITORCLASS = new QName("", "editor-class");
        private static final QName CATEGORY = new QName("", "category");
        private static final QName CATEGORYRESOURCE = new QName("", "category-resource");
        private static final QName CASCADE = new QName("", "cascade");
        private static final QName REPOSITORY = new QName("", "repository");
        /**
         * The only attribute typed as PropertyCacheMode rather than Flag; it follows the same
         * default-fallback pattern as the flags.
         */
        private static final QName CACHEMODE = new QName("", "cache-mode");
        private static final QName GROUP = new QName("", "group");

        /**
         * Gets the "derivation" element
         */
        @Override
        public DerivationDocument.Derivation getDerivation() {
            // Same prologue as everywhere else in this class: lock the shared monitor, then reject
            // a disconnected object before touching the store.
            synchronized (monitor()) {
                check_orphaned();

                DerivationDocument.Derivation target = null;
                // Only index 0 is consulted, so derivation is handled as a single optional child;
                // null means no derivation element exists.
                target = (DerivationDocument.Derivation) get_store().find_element_user(DERIVATION, 0);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "derivation" element
         */
        @Override
        public boolean isSetDerivation() {
            synchronized (monitor()) {
                check_orphaned();
                // Elements are counted rather than looked up, so any count above zero reports
                // true; the attribute checks further down compare with null instead, since an
                // element holds each attribute name at most once.
                return get_store().count_elements(DERIVATION) != 0;
            }
        }

        /**
         * Sets the "derivation" element
         */
        @Override
        public void setDerivation(DerivationDocument.Derivation derivation) {
            synchronized (monitor()) {
                check_orphaned();

                // Find-or-create keeps all edits on the first derivation child; a derivation
                // element is added only when none is present.
                DerivationDocument.Derivation target = null;
                target = (DerivationDocument.Derivation) get_store().find_element_user(DERIVATION, 0);

                if (target == null) {
                    target = (DerivationDocument.Derivation) get_store().add_element_user(DERIVATION);
                }
                // The argument's content is copied into the stored derivation, leaving the
                // argument itself detached from this document.
                target.set(derivation);
            }
        }

        /**
         * Appends and returns a new empty "derivation" element
         */
        @Override
        public DerivationDocument.Derivation addNewDerivation() {
            synchronized (monitor()) {
                check_orphaned();

                DerivationDocument.Derivation target = null;
                // No existence check: a second call adds another derivation child, and
                // getDerivation, setDerivation and unsetDerivation still act only on the first.
                target = (DerivationDocument.Derivation) get_store().add_element_user(DERIVATION);
                return target;
            }
        }

        /**
         * Unsets the "derivation" element
         */
        @Override
        public void unsetDerivation() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the child at index 0 only; if two derivation children had been added,
                // the second moves up to index 0 and isSetDerivation stays true.
                get_store().remove_element(DERIVATION, 0);
            }
        }

        /**
         * Gets array of all "option" elements
         */
        @Override
        public OptionDocument.Option[] getOptionArray() {
            synchronized (monitor()) {
                check_orphaned();

                // find_all_element_users fills this list with every option child in document
                // order; with no options it stays empty and a zero-length array is returned.
                List<OptionDocument.Option> targetList = new ArrayList<OptionDocument.Option>();
                get_store().find_all_element_users(OPTION, targetList);

                // The array is a snapshot of which options existed at call time: its length does
                // not follow later adds or removes, though its entries are the live option objects
                // and edits to them change the document.
                OptionDocument.Option[] result = new OptionDocument.Option[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "option" element
         */
        @Override
        public OptionDocument.Option getOptionArray(int i) {
            synchronized (monitor()) {
                check_orphaned();

                OptionDocument.Option target = null;
                // Position i counts option children only, ignoring derivation and attribute
                // children around them.
                target = (OptionDocument.Option) get_store().find_element_user(OPTION, i);

                // find_element_user gives null when there is no option at i, and that is turned
                // into IndexOutOfBoundsException; with three options, i = 3 throws and valid
                // positions are 0 to 2.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "option" element
         */
        @Override
        public int sizeOfOptionArray() {
            synchronized (monitor()) {
                check_orphaned();
                // This count bounds every indexed option method: positions run from 0 to this
                // value minus one, and 0 means getOptionArray() returns an empty array.
                return get_store().count_elements(OPTION);
            }
        }

        /**
         * Sets array of all "option" element
         */
        @Override
        public void setOptionArray(OptionDocument.Option[] optionArray) {
            synchronized (monitor()) {
                check_orphaned();
                // arraySetterHelper makes the option children match the array in count and
                // content, so a two-item array given over five existing options leaves exactly
                // two, and an empty array removes them all.
                arraySetterHelper(optionArray, OPTION);
            }
        }

        /**
         * Sets ith "option" element
         */
        @Override
        public void setOptionArray(int i, OptionDocument.Option option) {
            synchronized (monitor()) {
                check_orphaned();

                OptionDocument.Option target = null;
                // Unlike the single-element setters this never creates an element: position i must
                // already exist, so with two options i = 2 throws; grow the list with addNewOption
                // or insertNewOption first.
                target = (OptionDocument.Option) get_store().find_element_user(OPTION, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // Only the content of the ith option changes; its position and the other options
                // stay where they were.
                target.set(option);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "option" element
         */
        @Override
        public OptionDocument.Option insertNewOption(int i) {
            synchronized (monitor()) {
                check_orphaned();

                OptionDocument.Option target = null;
                // The new empty option takes position i and existing options from i on shift up by
                // one, so inserting at 1 into [a, b] gives [a, new, b].
                target = (OptionDocument.Option) get_store().insert_element_user(OPTION, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "option" element
         */
        @Override
        public OptionDocument.Option addNewOption() {
            synchronized (monitor()) {
                check_orphaned();

                OptionDocument.Option target = null;
                // The new option's index equals the size read just before the call, for example 2
                // when two options existed, so callers can address it afterwards with
                // getOptionArray(2).
                target = (OptionDocument.Option) get_store().add_element_user(OPTION);
                return target;
            }
        }

        /**
         * Removes the ith "option" element
         */
        @Override
        public void removeOption(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later options shift down by one, so removing 0 from [a, b, c] leaves [b, c]; any
                // index saved before the call may now point at a different option.
                get_store().remove_element(OPTION, i);
            }
        }

        /**
         * Gets array of all "attribute" elements
         */
        @Override
        public AttributeDocument.Attribute[] getAttributeArray() {
            synchronized (monitor()) {
                check_orphaned();

                // These are child elements named attribute, reached with the store's element
                // calls; they are unrelated to the XML attributes of the property element handled
                // further down.
                List<AttributeDocument.Attribute> targetList = new ArrayList<AttributeDocument.Attribute>();
                get_store().find_all_element_users(ATTRIBUTE, targetList);

                // Sizing the array from the list and letting toArray fill it yields a typed
                // AttributeDocument.Attribute[] snapshot; with no attribute children it has length
                // zero.
                AttributeDocument.Attribute[] result = new AttributeDocument.Attribute[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "attribute" element
         */
        @Override
        public AttributeDocument.Attribute getAttributeArray(int i) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                // Position i counts attribute children only, so option children interleaved with
                // them do not affect the numbering.
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE, i);

                // A missing child at i becomes IndexOutOfBoundsException rather than null; with
                // one attribute child only i = 0 succeeds.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "attribute" element
         */
        @Override
        public int sizeOfAttributeArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Upper bound for the indexed attribute methods;
                // getAttributeArray(sizeOfAttributeArray() - 1) is the last child when the count
                // is above zero.
                return get_store().count_elements(ATTRIBUTE);
            }
        }

        /**
         * Sets array of all "attribute" element
         */
        @Override
        public void setAttributeArray(AttributeDocument.Attribute[] attributeArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole run of attribute children so it matches the array: surplus
                // children are dropped and missing ones added, e.g. three elements given over one
                // existing child leave three.
                arraySetterHelper(attributeArray, ATTRIBUTE);
            }
        }

        /**
         * Sets ith "attribute" element
         */
        @Override
        public void setAttributeArray(int i, AttributeDocument.Attribute attribute) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                // Overwrites an existing child only; unlike setDerivation there is no fallback to
                // adding, so an index equal to the current count fails.
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE, i);

                // The bounds test relies on find_element_user returning null past the end; the
                // store is left unchanged when it throws.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(attribute);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "attribute" element
         */
        @Override
        public AttributeDocument.Attribute insertNewAttribute(int i) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                // Children at i and above move one position later, so inserting at 0 into [x, y]
                // yields [new, x, y] and the old x is now at index 1.
                target = (AttributeDocument.Attribute) get_store().insert_element_user(ATTRIBUTE, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "attribute" element
         */
        @Override
        public AttributeDocument.Attribute addNewAttribute() {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                // The added child becomes the last attribute child, at the index equal to the
                // previous sizeOfAttributeArray().
                target = (AttributeDocument.Attribute) get_store().add_element_user(ATTRIBUTE);
                return target;
            }
        }

        /**
         * Removes the ith "attribute" element
         */
        @Override
        public void removeAttribute(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Following children shift down by one, so after removing 1 from [x, y, z] index 1
                // refers to z.
                get_store().remove_element(ATTRIBUTE, i);
            }
        }

        /**
         * Gets the "name" attribute
         */
        @Override
        public XmlAnySimpleType getName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // find_attribute_user returns the live attribute object or null; no schema default
                // is consulted for name, so an absent name always comes back as null.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);

                // Unlike every other plain attribute in this class, name has no isSet or unset
                // counterpart here, so a caller tests presence by comparing this result with null.
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "name" attribute
         */
        @Override
        public void setName(XmlAnySimpleType name) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Looking the attribute up first lets an existing name be overwritten in place;
                // add_attribute_user runs only when it is missing.
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);
                }
                // set copies the argument's value into the stored attribute, so the argument
                // object stays separate from the document.
                target.set(name);
            }
        }

        /**
         * Appends and returns a new empty "name" attribute
         */
        @Override
        public XmlAnySimpleType addNewName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Skips the lookup that setName does; since an element holds each attribute name
                // once, this is for a property element without a name yet, and setName is the call
                // that also covers replacing one.
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);
                return target;
            }
        }

        /**
         * Gets the "column-name" attribute
         */
        @Override
        public XmlAnySimpleType getColumnName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Read straight from the store with no default fallback, so an absent column-name
                // is null rather than some schema-supplied value.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COLUMNNAME);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "column-name" attribute
         */
        @Override
        public boolean isSetColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                // A presence test only: the stored value is never read, and a caller who needs to
                // tell absent from present uses this rather than the getter's contents.
                return get_store().find_attribute_user(COLUMNNAME) != null;
            }
        }

        /**
         * Sets the "column-name" attribute
         */
        @Override
        public void setColumnName(XmlAnySimpleType columnName) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create keeps a single column-name attribute: the existing one is reused,
                // otherwise one is created before the value is copied in.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COLUMNNAME);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(COLUMNNAME);
                }
                target.set(columnName);
            }
        }

        /**
         * Appends and returns a new empty "column-name" attribute
         */
        @Override
        public XmlAnySimpleType addNewColumnName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // No lookup precedes the add, so this suits an element that has no column-name
                // yet; setColumnName handles both the first write and later replacement.
                target = (XmlAnySimpleType) get_store().add_attribute_user(COLUMNNAME);
                return target;
            }
        }

        /**
         * Unsets the "column-name" attribute
         */
        @Override
        public void unsetColumnName() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal isSetColumnName reports false and getColumnName returns null, so a
                // set followed by an unset leaves the element as before the set.
                get_store().remove_attribute(COLUMNNAME);
            }
        }

        /**
         * Gets the "column-names" attribute
         */
        @Override
        public XmlAnySimpleType getColumnNames() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // column-names uses its own key, separate from column-name: reading or writing one
                // neither reads nor clears the other, and both may be present together.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COLUMNNAMES);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "column-names" attribute
         */
        @Override
        public boolean isSetColumnNames() {
            synchronized (monitor()) {
                check_orphaned();
                // True only while the attribute physically exists on the element; unsetColumnNames
                // is the sole method here that turns it back to false.
                return get_store().find_attribute_user(COLUMNNAMES) != null;
            }
        }

        /**
         * Sets the "column-names" attribute
         */
        @Override
        public void setColumnNames(XmlAnySimpleType columnNames) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // The returned handle from find_attribute_user is reused when present, so an
                // existing column-names attribute keeps its place and only its value changes.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COLUMNNAMES);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(COLUMNNAMES);
                }
                target.set(columnNames);
            }
        }

        /**
         * Appends and returns a new empty "column-names" attribute
         */
        @Override
        public XmlAnySimpleType addNewColumnNames() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(COLUMNNAMES);
                // Returns the new attribute object itself, so the caller fills in its value
                // afterwards through that reference.
                return target;
            }
        }

        /**
         * Unsets the "column-names" attribute
         */
        @Override
        public void unsetColumnNames() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing the attribute clears only column-names; column-name and all other
                // attributes are untouched.
                get_store().remove_attribute(COLUMNNAMES);
            }
        }

        /**
         * Gets the "property-type" attribute
         */
        @Override
        public XmlAnySimpleType getPropertyType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Returns the attribute object backed by the store, not a copy, so changing its
                // value through this reference changes the document directly.
                target = (XmlAnySimpleType) get_store().find_attribute_user(PROPERTYTYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "property-type" attribute
         */
        @Override
        public boolean isSetPropertyType() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of property-type is decided by the store lookup alone; since this
                // getter has no default, isSet false and a null getter result always coincide.
                return get_store().find_attribute_user(PROPERTYTYPE) != null;
            }
        }

        /**
         * Sets the "property-type" attribute
         */
        @Override
        public void setPropertyType(XmlAnySimpleType propertyType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // The lookup-then-add order matters: adding without looking first would try to put
                // a second property-type on the same element.
                target = (XmlAnySimpleType) get_store().find_attribute_user(PROPERTYTYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(PROPERTYTYPE);
                }
                // Copies the given value in; the caller can reuse or discard its own object
                // afterwards without affecting the document.
                target.set(propertyType);
            }
        }

        /**
         * Appends and returns a new empty "property-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewPropertyType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Intended for the absent case, since unlike setPropertyType it never checks
                // whether property-type already exists.
                target = (XmlAnySimpleType) get_store().add_attribute_user(PROPERTYTYPE);
                return target;
            }
        }

        /**
         * Unsets the "property-type" attribute
         */
        @Override
        public void unsetPropertyType() {
            synchronized (monitor()) {
                check_orphaned();
                // After this call getPropertyType returns null until setPropertyType or
                // addNewPropertyType writes the attribute again.
                get_store().remove_attribute(PROPERTYTYPE);
            }
        }

        /**
         * Gets the "data-type" attribute
         */
        @Override
        public XmlAnySimpleType getDataType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // data-type and data-types are two independent keys; this reads only the singular
                // one and returns null when it is absent.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "data-type" attribute
         */
        @Override
        public boolean isSetDataType() {
            synchronized (monitor()) {
                check_orphaned();
                // Checks existence, not content, so any stored value makes this true.
                return get_store().find_attribute_user(DATATYPE) != null;
            }
        }

        /**
         * Sets the "data-type" attribute
         */
        @Override
        public void setDataType(XmlAnySimpleType dataType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reuses an existing data-type attribute when found, so data-types, which has its
                // own key, is never touched by this setter.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPE);
                }
                target.set(dataType);
            }
        }

        /**
         * Appends and returns a new empty "data-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewDataType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // The new attribute starts empty and is returned for the caller to fill; no
                // existing data-type is looked for first.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPE);
                return target;
            }
        }

        /**
         * Unsets the "data-type" attribute
         */
        @Override
        public void unsetDataType() {
            synchronized (monitor()) {
                check_orphaned();
                // Deleting data-type leaves any data-types attribute in place; the two are removed
                // separately.
                get_store().remove_attribute(DATATYPE);
            }
        }

        /**
         * Gets the "data-types" attribute
         */
        @Override
        public XmlAnySimpleType getDataTypes() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Plain lookup of data-types by its own QName, returning null when absent, with no
                // default substituted.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPES);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "data-types" attribute
         */
        @Override
        public boolean isSetDataTypes() {
            synchronized (monitor()) {
                check_orphaned();
                // Reports whether data-types exists; the result is independent of whether
                // data-type is present.
                return get_store().find_attribute_user(DATATYPES) != null;
            }
        }

        /**
         * Sets the "data-types" attribute
         */
        @Override
        public void setDataTypes(XmlAnySimpleType dataTypes) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create on data-types: the first write adds the attribute, later writes
                // overwrite the same one.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATATYPES);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPES);
                }
                target.set(dataTypes);
            }
        }

        /**
         * Appends and returns a new empty "data-types" attribute
         */
        @Override
        public XmlAnySimpleType addNewDataTypes() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Mirrors addNewDataType for the plural key, again skipping the existence check
                // that setDataTypes performs.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DATATYPES);
                return target;
            }
        }

        /**
         * Unsets the "data-types" attribute
         */
        @Override
        public void unsetDataTypes() {
            synchronized (monitor()) {
                check_orphaned();
                // Afterwards getDataTypes yields null and isSetDataTypes false until the attribute
                // is written again.
                get_store().remove_attribute(DATATYPES);
            }
        }

        /**
         * Gets the "item-type" attribute
         */
        @Override
        public XmlAnySimpleType getItemType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // The item-type value is returned as the generic XmlAnySimpleType, so callers read
                // it through that interface, for example getStringValue, rather than as a specific
                // Java type.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMTYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "item-type" attribute
         */
        @Override
        public boolean isSetItemType() {
            synchronized (monitor()) {
                check_orphaned();
                // Answers true whenever an item-type attribute is on the element, regardless of
                // the value it carries.
                return get_store().find_attribute_user(ITEMTYPE) != null;
            }
        }

        /**
         * Sets the "item-type" attribute
         */
        @Override
        public void setItemType(XmlAnySimpleType itemType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Existing item-type is reused; only a missing one triggers add_attribute_user
                // before the copy into it.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ITEMTYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMTYPE);
                }
                target.set(itemType);
            }
        }

        /**
         * Appends and returns a new empty "item-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewItemType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Creates item-type unconditionally; for an element that may already carry one,
                // setItemType is the call that checks first.
                target = (XmlAnySimpleType) get_store().add_attribute_user(ITEMTYPE);
                return target;
            }
        }

        /**
         * Unsets the "item-type" attribute
         */
        @Override
        public void unsetItemType() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes item-type only; component-item-type is a separate key and stays as it
                // was.
                get_store().remove_attribute(ITEMTYPE);
            }
        }

        /**
         * Gets the "sql-type" attribute
         */
        @Override
        public XmlAnySimpleType getSqlType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // sql-type is looked up under its own key, distinct from sql-types; absence gives
                // null, not a default.
                target = (XmlAnySimpleType) get_store().find_attribute_user(SQLTYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "sql-type" attribute
         */
        @Override
        public boolean isSetSqlType() {
            synchronized (monitor()) {
                check_orphaned();
                // True only while sql-type exists on the element; sql-types does not affect the
                // answer.
                return get_store().find_attribute_user(SQLTYPE) != null;
            }
        }

        /**
         * Sets the "sql-type" attribute
         */
        @Override
        public void setSqlType(XmlAnySimpleType sqlType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Lookup first, then add only if missing, so successive setSqlType calls update
                // one sql-type attribute.
                target = (XmlAnySimpleType) get_store().find_attribute_user(SQLTYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(SQLTYPE);
                }
                target.set(sqlType);
            }
        }

        /**
         * Appends and returns a new empty "sql-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewSqlType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Returns the fresh, empty sql-type attribute for the caller to fill; no lookup
                // precedes it.
                target = (XmlAnySimpleType) get_store().add_attribute_user(SQLTYPE);
                return target;
            }
        }

        /**
         * Unsets the "sql-type" attribute
         */
        @Override
        public void unsetSqlType() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal the sql-type getter returns null and its isSet check false.
                get_store().remove_attribute(SQLTYPE);
            }
        }

        /**
         * Gets the "sql-types" attribute
         */
        @Override
        public XmlAnySimpleType getSqlTypes() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Fetches sql-types independently of sql-type; either may be present without the
                // other.
                target = (XmlAnySimpleType) get_store().find_attribute_user(SQLTYPES);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "sql-types" attribute
         */
        @Override
        public boolean isSetSqlTypes() {
            synchronized (monitor()) {
                check_orphaned();
                // Existence test for sql-types only; the stored value is never examined.
                return get_store().find_attribute_user(SQLTYPES) != null;
            }
        }

        /**
         * Sets the "sql-types" attribute
         */
        @Override
        public void setSqlTypes(XmlAnySimpleType sqlTypes) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // An existing sql-types attribute is overwritten in place, otherwise created and
                // then filled by the copy below.
                target = (XmlAnySimpleType) get_store().find_attribute_user(SQLTYPES);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(SQLTYPES);
                }
                target.set(sqlTypes);
            }
        }

        /**
         * Appends and returns a new empty "sql-types" attribute
         */
        @Override
        public XmlAnySimpleType addNewSqlTypes() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds sql-types without checking; use it when the attribute is known to be
                // absent.
                target = (XmlAnySimpleType) get_store().add_attribute_user(SQLTYPES);
                return target;
            }
        }

        /**
         * Unsets the "sql-types" attribute
         */
        @Override
        public void unsetSqlTypes() {
            synchronized (monitor()) {
                check_orphaned();
                // Clears sql-types while leaving sql-type and every other attribute unchanged.
                get_store().remove_attribute(SQLTYPES);
            }
        }

        /**
         * Gets the "component-item-type" attribute
         */
        @Override
        public XmlAnySimpleType getComponentItemType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // component-item-type is independent of item-type; this returns only the former,
                // or null when absent.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COMPONENTITEMTYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "component-item-type" attribute
         */
        @Override
        public boolean isSetComponentItemType() {
            synchronized (monitor()) {
                check_orphaned();
                // True while component-item-type exists; item-type being present has no effect
                // here.
                return get_store().find_attribute_user(COMPONENTITEMTYPE) != null;
            }
        }

        /**
         * Sets the "component-item-type" attribute
         */
        @Override
        public void setComponentItemType(XmlAnySimpleType componentItemType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reuses an existing component-item-type so the element never gains a second one
                // through this setter.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COMPONENTITEMTYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(COMPONENTITEMTYPE);
                }
                // The value is copied into the stored attribute; the argument object itself is not
                // attached to the document.
                target.set(componentItemType);
            }
        }

        /**
         * Appends and returns a new empty "component-item-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewComponentItemType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Creates the attribute without a prior lookup, returning it empty for the caller
                // to populate.
                target = (XmlAnySimpleType) get_store().add_attribute_user(COMPONENTITEMTYPE);
                return target;
            }
        }

        /**
         * Unsets the "component-item-type" attribute
         */
        @Override
        public void unsetComponentItemType() {
            synchronized (monitor()) {
                check_orphaned();
                // After this call getComponentItemType is null again and isSetComponentItemType
                // false.
                get_store().remove_attribute(COMPONENTITEMTYPE);
            }
        }

        /**
         * Gets the "component-data-type" attribute
         */
        @Override
        public XmlAnySimpleType getComponentDataType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reads component-data-type under its own key; data-type is unaffected and
                // separately accessed.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COMPONENTDATATYPE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "component-data-type" attribute
         */
        @Override
        public boolean isSetComponentDataType() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence only, so a component-data-type holding any value makes this true.
                return get_store().find_attribute_user(COMPONENTDATATYPE) != null;
            }
        }

        /**
         * Sets the "component-data-type" attribute
         */
        @Override
        public void setComponentDataType(XmlAnySimpleType componentDataType) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create for component-data-type, mirroring the other plain-attribute
                // setters.
                target = (XmlAnySimpleType) get_store().find_attribute_user(COMPONENTDATATYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(COMPONENTDATATYPE);
                }
                target.set(componentDataType);
            }
        }

        /**
         * Appends and returns a new empty "component-data-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewComponentDataType() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // No existence check here, unlike setComponentDataType.
                target = (XmlAnySimpleType) get_store().add_attribute_user(COMPONENTDATATYPE);
                return target;
            }
        }

        /**
         * Unsets the "component-data-type" attribute
         */
        @Override
        public void unsetComponentDataType() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only component-data-type; data-type, if present, stays.
                get_store().remove_attribute(COMPONENTDATATYPE);
            }
        }

        /**
         * Gets the "display-name" attribute
         */
        @Override
        public XmlAnySimpleType getDisplayName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // display-name and display-name-resource are separate keys; this reads the plain
                // one and returns null when it is not set.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DISPLAYNAME);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "display-name" attribute
         */
        @Override
        public boolean isSetDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                // True when display-name exists, whatever display-name-resource holds.
                return get_store().find_attribute_user(DISPLAYNAME) != null;
            }
        }

        /**
         * Sets the "display-name" attribute
         */
        @Override
        public void setDisplayName(XmlAnySimpleType displayName) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Lookup before add keeps a single display-name attribute across repeated calls.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DISPLAYNAME);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DISPLAYNAME);
                }
                target.set(displayName);
            }
        }

        /**
         * Appends and returns a new empty "display-name" attribute
         */
        @Override
        public XmlAnySimpleType addNewDisplayName() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds an empty display-name and returns it; callers that may already have one
                // should use setDisplayName.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DISPLAYNAME);
                return target;
            }
        }

        /**
         * Unsets the "display-name" attribute
         */
        @Override
        public void unsetDisplayName() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes display-name alone, leaving display-name-resource in place if it was
                // set.
                get_store().remove_attribute(DISPLAYNAME);
            }
        }

        /**
         * Gets the "display-name-resource" attribute
         */
        @Override
        public XmlAnySimpleType getDisplayNameResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Returned as stored, with no default substituted, so null means the attribute is
                // absent.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DISPLAYNAMERESOURCE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "display-name-resource" attribute
         */
        @Override
        public boolean isSetDisplayNameResource() {
            synchronized (monitor()) {
                check_orphaned();
                // Existence check for display-name-resource independent of display-name.
                return get_store().find_attribute_user(DISPLAYNAMERESOURCE) != null;
            }
        }

        /**
         * Sets the "display-name-resource" attribute
         */
        @Override
        public void setDisplayNameResource(XmlAnySimpleType displayNameResource) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Overwrites an existing display-name-resource or creates it, then copies the
                // value in.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DISPLAYNAMERESOURCE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DISPLAYNAMERESOURCE);
                }
                target.set(displayNameResource);
            }
        }

        /**
         * Appends and returns a new empty "display-name-resource" attribute
         */
        @Override
        public XmlAnySimpleType addNewDisplayNameResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Creates display-name-resource directly, skipping the lookup the setter performs.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DISPLAYNAMERESOURCE);
                return target;
            }
        }

        /**
         * Unsets the "display-name-resource" attribute
         */
        @Override
        public void unsetDisplayNameResource() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal both getDisplayNameResource and isSetDisplayNameResource report
                // absence.
                get_store().remove_attribute(DISPLAYNAMERESOURCE);
            }
        }

        /**
         * Gets the "description" attribute
         */
        @Override
        public XmlAnySimpleType getDescription() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // description is read as stored; when it is missing the result is null, since no
                // default applies.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DESCRIPTION);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "description" attribute
         */
        @Override
        public boolean isSetDescription() {
            synchronized (monitor()) {
                check_orphaned();
                // True only while a description attribute exists; description-resource is checked
                // separately.
                return get_store().find_attribute_user(DESCRIPTION) != null;
            }
        }

        /**
         * Sets the "description" attribute
         */
        @Override
        public void setDescription(XmlAnySimpleType description) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reuses any existing description attribute so the element keeps one copy.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DESCRIPTION);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DESCRIPTION);
                }
                target.set(description);
            }
        }

        /**
         * Appends and returns a new empty "description" attribute
         */
        @Override
        public XmlAnySimpleType addNewDescription() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Returns a new, empty description attribute for the caller to fill in.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DESCRIPTION);
                return target;
            }
        }

        /**
         * Unsets the "description" attribute
         */
        @Override
        public void unsetDescription() {
            synchronized (monitor()) {
                check_orphaned();
                // Only description is removed; description-resource is a different key and
                // remains.
                get_store().remove_attribute(DESCRIPTION);
            }
        }

        /**
         * Gets the "description-resource" attribute
         */
        @Override
        public XmlAnySimpleType getDescriptionResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // description-resource has its own key, so it can be present with or without
                // description.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DESCRIPTIONRESOURCE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "description-resource" attribute
         */
        @Override
        public boolean isSetDescriptionResource() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of description-resource alone decides the answer.
                return get_store().find_attribute_user(DESCRIPTIONRESOURCE) != null;
            }
        }

        /**
         * Sets the "description-resource" attribute
         */
        @Override
        public void setDescriptionResource(XmlAnySimpleType descriptionResource) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create on description-resource, then the argument's value is copied in.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DESCRIPTIONRESOURCE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DESCRIPTIONRESOURCE);
                }
                target.set(descriptionResource);
            }
        }

        /**
         * Appends and returns a new empty "description-resource" attribute
         */
        @Override
        public XmlAnySimpleType addNewDescriptionResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds description-resource without checking for an existing one.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DESCRIPTIONRESOURCE);
                return target;
            }
        }

        /**
         * Unsets the "description-resource" attribute
         */
        @Override
        public void unsetDescriptionResource() {
            synchronized (monitor()) {
                check_orphaned();
                // Afterwards getDescriptionResource returns null until the attribute is written
                // again.
                get_store().remove_attribute(DESCRIPTIONRESOURCE);
            }
        }

        /**
         * Gets the "required" attribute
         */
        @Override
        public Flag.Enum getRequired() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // First look for the attribute actually stored on the element; this is the value a
                // caller wrote or that came from parsed XML.
                target = (SimpleValue) get_store().find_attribute_user(REQUIRED);

                if (target == null) {
                    // When nothing is stored, get_default_attribute_value supplies the value the
                    // schema declares as the default for required, if any; that object is not
                    // added to the element.
                    target = (SimpleValue) get_default_attribute_value(REQUIRED);
                }
                // null here means both no stored attribute and no schema default exist.
                if (target == null) {
                    return null;
                }
                // getEnumValue gives the flag as its enumeration constant; the cast to Flag.Enum
                // matches the type the Flag attribute holds.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "required" attribute
         */
        @Override
        public Flag xgetRequired() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Same lookup-then-default order as getRequired, but the Flag object is returned
                // instead of its enum constant, and it may be the schema default rather than
                // anything stored.
                target = (Flag) get_store().find_attribute_user(REQUIRED);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(REQUIRED);
                }
                return target;
            }
        }

        /**
         * True if has "required" attribute
         */
        @Override
        public boolean isSetRequired() {
            synchronized (monitor()) {
                check_orphaned();
                // Unlike getRequired this ignores the schema default: with no stored attribute it
                // returns false even if getRequired returns a default value.
                return get_store().find_attribute_user(REQUIRED) != null;
            }
        }

        /**
         * Sets the "required" attribute
         */
        @Override
        public void setRequired(Flag.Enum required) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Find-or-create keeps one required attribute; after the call isSetRequired is
                // true even if the new value equals the schema default.
                target = (SimpleValue) get_store().find_attribute_user(REQUIRED);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(REQUIRED);
                }
                // setEnumValue writes the enumeration constant, the counterpart of the
                // getEnumValue read in getRequired.
                target.setEnumValue(required);
            }
        }

        /**
         * Sets (as xml) the "required" attribute
         */
        @Override
        public void xsetRequired(Flag required) {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // The Flag variant follows the same lookup-then-add order as setRequired but
                // copies a whole Flag value instead of an enum constant.
                target = (Flag) get_store().find_attribute_user(REQUIRED);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(REQUIRED);
                }
                // Copies the given Flag's value into the stored attribute, so the argument stays
                // independent of the document.
                target.set(required);
            }
        }

        /**
         * Unsets the "required" attribute
         */
        @Override
        public void unsetRequired() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getRequired falls back to the schema default again while
                // isSetRequired reports false; set-then-unset therefore restores the default
                // reading.
                get_store().remove_attribute(REQUIRED);
            }
        }

        /**
         * Gets the "readable" attribute
         */
        @Override
        public Flag.Enum getReadable() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // The readable attribute uses the same two-step read as required: the stored value
                // first, the schema default second.
                target = (SimpleValue) get_store().find_attribute_user(READABLE);

                if (target == null) {
                    // The default is only read, never written, so an element without readable
                    // still has no such attribute after this call.
                    target = (SimpleValue) get_default_attribute_value(READABLE);
                }
                if (target == null) {
                    return null;
                }
                // Converts the resolved value, stored or default, to its Flag.Enum constant.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "readable" attribute
         */
        @Override
        public Flag xgetReadable() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Returns the Flag object itself; when readable is absent this is the default
                // value object, if the schema has one, or null.
                target = (Flag) get_store().find_attribute_user(READABLE);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(READABLE);
                }
                return target;
            }
        }

        /**
         * True if has "readable" attribute
         */
        @Override
        public boolean isSetReadable() {
            synchronized (monitor()) {
                check_orphaned();
                // Tells an explicitly written readable apart from a defaulted one, which
                // getReadable alone cannot do.
                return get_store().find_attribute_user(READABLE) != null;
            }
        }

        /**
         * Sets the "readable" attribute
         */
        @Override
        public void setReadable(Flag.Enum readable) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Reuses an existing readable attribute; only a missing one is added before the
                // enum value is written.
                target = (SimpleValue) get_store().find_attribute_user(READABLE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(READABLE);
                }
                target.setEnumValue(readable);
            }
        }

        /**
         * Sets (as xml) the "readable" attribute
         */
        @Override
        public void xsetReadable(Flag readable) {
            synchronized (monitor()) {
                check_orphaned();

                // Same find-or-create as setReadable, taking a Flag instead of an enum constant.
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(READABLE);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(READABLE);
                }
                target.set(readable);
            }
        }

        /**
         * Unsets the "readable" attribute
         */
        @Override
        public void unsetReadable() {
            synchronized (monitor()) {
                check_orphaned();
                // Once removed, getReadable returns the schema default, or null when none is
                // declared.
                get_store().remove_attribute(READABLE);
            }
        }

        /**
         * Gets the "writable" attribute
         */
        @Override
        public Flag.Enum getWritable() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // writable resolves like the other flags: stored attribute first, then the schema
                // default.
                target = (SimpleValue) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(WRITABLE);
                }
                // Reached only when writable is neither stored nor given a schema default.
                if (target == null) {
                    return null;
                }
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "writable" attribute
         */
        @Override
        public Flag xgetWritable() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // The returned Flag may come from the schema default rather than the element, in
                // which case isSetWritable stays false.
                target = (Flag) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(WRITABLE);
                }
                return target;
            }
        }

        /**
         * True if has "writable" attribute
         */
        @Override
        public boolean isSetWritable() {
            synchronized (monitor()) {
                check_orphaned();
                // Ignores any default, so it only reports whether writable was written or parsed.
                return get_store().find_attribute_user(WRITABLE) != null;
            }
        }

        /**
         * Sets the "writable" attribute
         */
        @Override
        public void setWritable(Flag.Enum writable) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Reusing the stored writable attribute avoids adding a second one on repeated
                // calls.
                target = (SimpleValue) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(WRITABLE);
                }
                // Stores the enumeration constant directly; getWritable then returns it instead of
                // the default.
                target.setEnumValue(writable);
            }
        }

        /**
         * Sets (as xml) the "writable" attribute
         */
        @Override
        public void xsetWritable(Flag writable) {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Flag-typed counterpart of setWritable with the same lookup-then-add order.
                target = (Flag) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(WRITABLE);
                }
                target.set(writable);
            }
        }

        /**
         * Unsets the "writable" attribute
         */
        @Override
        public void unsetWritable() {
            synchronized (monitor()) {
                check_orphaned();
                // After this getWritable reverts to the default value, while isSetWritable turns
                // false.
                get_store().remove_attribute(WRITABLE);
            }
        }

        /**
         * Gets the "queryable" attribute
         */
        @Override
        public Flag.Enum getQueryable() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // queryable is read from the element first; only when missing is the schema
                // default consulted.
                target = (SimpleValue) get_store().find_attribute_user(QUERYABLE);

                if (target == null) {
                    // The default value object is read-only here and does not become part of the
                    // element.
                    target = (SimpleValue) get_default_attribute_value(QUERYABLE);
                }
                if (target == null) {
                    return null;
                }
                // The cast relies on queryable being a Flag whose enum values are Flag.Enum
                // constants.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "queryable" attribute
         */
        @Override
        public Flag xgetQueryable() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Returns the Flag, either stored or default; a caller needing to know which uses
                // isSetQueryable.
                target = (Flag) get_store().find_attribute_user(QUERYABLE);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(QUERYABLE);
                }
                return target;
            }
        }

        /**
         * True if has "queryable" attribute
         */
        @Override
        public boolean isSetQueryable() {
            synchronized (monitor()) {
                check_orphaned();
                // True only for a queryable attribute present on the element, not for a defaulted
                // one.
                return get_store().find_attribute_user(QUERYABLE) != null;
            }
        }

        /**
         * Sets the "queryable" attribute
         */
        @Override
        public void setQueryable(Flag.Enum queryable) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Find-or-create: the existing queryable is overwritten, otherwise one is added
                // first.
                target = (SimpleValue) get_store().find_attribute_user(QUERYABLE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(QUERYABLE);
                }
                target.setEnumValue(queryable);
            }
        }

        /**
         * Sets (as xml) the "queryable" attribute
         */
        @Override
        public void xsetQueryable(Flag queryable) {
            synchronized (monitor()) {
                check_orphaned();

                // Takes a whole Flag value, copying it into the existing or newly added queryable
                // attribute.
                Flag target = null;
                target = (Flag) get_store().find_attribute_user(QUERYABLE);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(QUERYABLE);
                }
                target.set(queryable);
            }
        }

        /**
         * Unsets the "queryable" attribute
         */
        @Override
        public void unsetQueryable() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing queryable makes getQueryable fall back to the default again.
                get_store().remove_attribute(QUERYABLE);
            }
        }

        /**
         * Gets the "default" attribute
         */
        @Override
        public XmlAnySimpleType getDefault() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // No default fallback here, unlike the flag getters: an absent default attribute
                // always reads as null.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DEFAULT);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "default" attribute
         */
        @Override
        public boolean isSetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test for the attribute named default, which never returns true because
                // of a schema default.
                return get_store().find_attribute_user(DEFAULT) != null;
            }
        }

        /**
         * Sets the "default" attribute
         */
        @Override
        public void setDefault(XmlAnySimpleType default1) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // The parameter is named default1 because default is a Java keyword; the usual
                // find-or-create follows.
                target = (XmlAnySimpleType) get_store().find_attribute_user(DEFAULT);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DEFAULT);
                }
                target.set(default1);
            }
        }

        /**
         * Appends and returns a new empty "default" attribute
         */
        @Override
        public XmlAnySimpleType addNewDefault() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds the default attribute without checking for an existing one, returning it
                // empty.
                target = (XmlAnySimpleType) get_store().add_attribute_user(DEFAULT);
                return target;
            }
        }

        /**
         * Unsets the "default" attribute
         */
        @Override
        public void unsetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getDefault returns null and isSetDefault false.
                get_store().remove_attribute(DEFAULT);
            }
        }

        /**
         * Gets the "hidden" attribute
         */
        @Override
        public Flag.Enum getHidden() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // hidden resolves like the other flags: stored value first, then the schema's
                // declared default.
                target = (SimpleValue) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(HIDDEN);
                }
                // null only when hidden is absent and the schema declares no default for it.
                if (target == null) {
                    return null;
                }
                // Converts the resolved hidden value to its Flag.Enum constant.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "hidden" attribute
         */
        @Override
        public Flag xgetHidden() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // The returned Flag may be the default value object rather than an attribute on
                // this element.
                target = (Flag) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(HIDDEN);
                }
                return target;
            }
        }

        /**
         * True if has "hidden" attribute
         */
        @Override
        public boolean isSetHidden() {
            synchronized (monitor()) {
                check_orphaned();
                // Ignores the default, so it distinguishes an explicit hidden from a defaulted
                // one.
                return get_store().find_attribute_user(HIDDEN) != null;
            }
        }

        /**
         * Sets the "hidden" attribute
         */
        @Override
        public void setHidden(Flag.Enum hidden) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Reuses an existing hidden attribute so repeated calls keep one.
                target = (SimpleValue) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(HIDDEN);
                }
                // After this write getHidden returns the new constant instead of any default.
                target.setEnumValue(hidden);
            }
        }

        /**
         * Sets (as xml) the "hidden" attribute
         */
        @Override
        public void xsetHidden(Flag hidden) {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Flag-typed setter with the same lookup-then-add order as setHidden.
                target = (Flag) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(HIDDEN);
                }
                target.set(hidden);
            }
        }

        /**
         * Unsets the "hidden" attribute
         */
        @Override
        public void unsetHidden() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getHidden reverts to the default and isSetHidden reports false.
                get_store().remove_attribute(HIDDEN);
            }
        }

        /**
         * Gets the "expert" attribute
         */
        @Override
        public Flag.Enum getExpert() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // expert resolves its value the same way: stored attribute first, schema default
                // second.
                target = (SimpleValue) get_store().find_attribute_user(EXPERT);

                if (target == null) {
                    // The default is fetched for reading only; nothing is added to the element.
                    target = (SimpleValue) get_default_attribute_value(EXPERT);
                }
                if (target == null) {
                    return null;
                }
                // Returns the resolved value as a Flag.Enum constant, or the method has already
                // returned null above.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "expert" attribute
         */
        @Override
        public Flag xgetExpert() {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // May return the default Flag when expert is absent, so this alone cannot tell
                // whether expert was written.
                target = (Flag) get_store().find_attribute_user(EXPERT);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(EXPERT);
                }
                return target;
            }
        }

        /**
         * True if has "expert" attribute
         */
        @Override
        public boolean isSetExpert() {
            synchronized (monitor()) {
                check_orphaned();
                // True only when expert is stored on the element.
                return get_store().find_attribute_user(EXPERT) != null;
            }
        }

        /**
         * Sets the "expert" attribute
         */
        @Override
        public void setExpert(Flag.Enum expert) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Find-or-create on expert, then the enum constant is written below.
                target = (SimpleValue) get_store().find_attribute_user(EXPERT);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(EXPERT);
                }
                target.setEnumValue(expert);
            }
        }

        /**
         * Sets (as xml) the "expert" attribute
         */
        @Override
        public void xsetExpert(Flag expert) {
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                // Same flow as setExpert but copies a Flag value.
                target = (Flag) get_store().find_attribute_user(EXPERT);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(EXPERT);
                }
                target.set(expert);
            }
        }

        /**
         * Unsets the "expert" attribute
         */
        @Override
        public void unsetExpert() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing expert restores the default reading in getExpert.
                get_store().remove_attribute(EXPERT);
            }
        }

        /**
         * Gets the "editor-class" attribute
         */
        @Override
        public XmlAnySimpleType getEditorClass() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // editor-class is a plain attribute: absent means null, with no default applied.
                target = (XmlAnySimpleType) get_store().find_attribute_user(EDITORCLASS);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "editor-class" attribute
         */
        @Override
        public boolean isSetEditorClass() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of editor-class only; the value is not inspected.
                return get_store().find_attribute_user(EDITORCLASS) != null;
            }
        }

        /**
         * Sets the "editor-class" attribute
         */
        @Override
        public void setEditorClass(XmlAnySimpleType editorClass) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reuses an existing editor-class so the element never gains a second one here.
                target = (XmlAnySimpleType) get_store().find_attribute_user(EDITORCLASS);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(EDITORCLASS);
                }
                target.set(editorClass);
            }
        }

        /**
         * Appends and returns a new empty "editor-class" attribute
         */
        @Override
        public XmlAnySimpleType addNewEditorClass() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Creates editor-class without a lookup and returns it for filling.
                target = (XmlAnySimpleType) get_store().add_attribute_user(EDITORCLASS);
                return target;
            }
        }

        /**
         * Unsets the "editor-class" attribute
         */
        @Override
        public void unsetEditorClass() {
            synchronized (monitor()) {
                check_orphaned();
                // After this getEditorClass returns null until the attribute is written again.
                get_store().remove_attribute(EDITORCLASS);
            }
        }

        /**
         * Gets the "category" attribute
         */
        @Override
        public XmlAnySimpleType getCategory() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // category and category-resource have separate keys; this reads category only.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CATEGORY);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "category" attribute
         */
        @Override
        public boolean isSetCategory() {
            synchronized (monitor()) {
                check_orphaned();
                // True while category exists, regardless of category-resource.
                return get_store().find_attribute_user(CATEGORY) != null;
            }
        }

        /**
         * Sets the "category" attribute
         */
        @Override
        public void setCategory(XmlAnySimpleType category) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create on category, then its value is copied from the argument.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CATEGORY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(CATEGORY);
                }
                target.set(category);
            }
        }

        /**
         * Appends and returns a new empty "category" attribute
         */
        @Override
        public XmlAnySimpleType addNewCategory() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds category without checking whether it already exists.
                target = (XmlAnySimpleType) get_store().add_attribute_user(CATEGORY);
                return target;
            }
        }

        /**
         * Unsets the "category" attribute
         */
        @Override
        public void unsetCategory() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes category alone, leaving category-resource as it was.
                get_store().remove_attribute(CATEGORY);
            }
        }

        /**
         * Gets the "category-resource" attribute
         */
        @Override
        public XmlAnySimpleType getCategoryResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Returned as stored; null means category-resource is not on the element.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CATEGORYRESOURCE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "category-resource" attribute
         */
        @Override
        public boolean isSetCategoryResource() {
            synchronized (monitor()) {
                check_orphaned();
                // Existence check for category-resource independent of category.
                return get_store().find_attribute_user(CATEGORYRESOURCE) != null;
            }
        }

        /**
         * Sets the "category-resource" attribute
         */
        @Override
        public void setCategoryResource(XmlAnySimpleType categoryResource) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Overwrites or creates category-resource, so only one ever results from this
                // setter.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CATEGORYRESOURCE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(CATEGORYRESOURCE);
                }
                target.set(categoryResource);
            }
        }

        /**
         * Appends and returns a new empty "category-resource" attribute
         */
        @Override
        public XmlAnySimpleType addNewCategoryResource() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds category-resource directly; the setter is the call that checks first.
                target = (XmlAnySimpleType) get_store().add_attribute_user(CATEGORYRESOURCE);
                return target;
            }
        }

        /**
         * Unsets the "category-resource" attribute
         */
        @Override
        public void unsetCategoryResource() {
            synchronized (monitor()) {
                check_orphaned();
                // Afterwards getCategoryResource returns null and isSetCategoryResource false.
                get_store().remove_attribute(CATEGORYRESOURCE);
            }
        }

        /**
         * Gets the "cascade" attribute
         */
        @Override
        public XmlAnySimpleType getCascade() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // cascade is held as a generic simple value, read as stored, null when absent.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CASCADE);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "cascade" attribute
         */
        @Override
        public boolean isSetCascade() {
            synchronized (monitor()) {
                check_orphaned();
                // Reports only whether cascade exists on the element.
                return get_store().find_attribute_user(CASCADE) != null;
            }
        }

        /**
         * Sets the "cascade" attribute
         */
        @Override
        public void setCascade(XmlAnySimpleType cascade) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Reuses an existing cascade attribute before falling back to adding one.
                target = (XmlAnySimpleType) get_store().find_attribute_user(CASCADE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(CASCADE);
                }
                target.set(cascade);
            }
        }

        /**
         * Appends and returns a new empty "cascade" attribute
         */
        @Override
        public XmlAnySimpleType addNewCascade() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Creates a new cascade attribute without looking for an existing one.
                target = (XmlAnySimpleType) get_store().add_attribute_user(CASCADE);
                return target;
            }
        }

        /**
         * Unsets the "cascade" attribute
         */
        @Override
        public void unsetCascade() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing cascade leaves all other attributes and child elements untouched.
                get_store().remove_attribute(CASCADE);
            }
        }

        /**
         * Gets the "repository" attribute
         */
        @Override
        public XmlAnySimpleType getRepository() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // repository is read as stored; no default means absence always yields null.
                target = (XmlAnySimpleType) get_store().find_attribute_user(REPOSITORY);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "repository" attribute
         */
        @Override
        public boolean isSetRepository() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test for repository only.
                return get_store().find_attribute_user(REPOSITORY) != null;
            }
        }

        /**
         * Sets the "repository" attribute
         */
        @Override
        public void setRepository(XmlAnySimpleType repository) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create keeps a single repository attribute across repeated calls.
                target = (XmlAnySimpleType) get_store().find_attribute_user(REPOSITORY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(REPOSITORY);
                }
                target.set(repository);
            }
        }

        /**
         * Appends and returns a new empty "repository" attribute
         */
        @Override
        public XmlAnySimpleType addNewRepository() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds an empty repository attribute without checking first.
                target = (XmlAnySimpleType) get_store().add_attribute_user(REPOSITORY);
                return target;
            }
        }

        /**
         * Unsets the "repository" attribute
         */
        @Override
        public void unsetRepository() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getRepository returns null and isSetRepository false.
                get_store().remove_attribute(REPOSITORY);
            }
        }

        /**
         * Gets the "cache-mode" attribute
         */
        @Override
        public PropertyCacheMode.Enum getCacheMode() {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // cache-mode reads like the flags, with a stored value taking priority over the
                // schema default.
                target = (SimpleValue) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    // Falls back to the declared default of the PropertyCacheMode type; nothing is
                    // written to the element.
                    target = (SimpleValue) get_default_attribute_value(CACHEMODE);
                }
                if (target == null) {
                    return null;
                }
                // The resolved value is returned as a PropertyCacheMode.Enum constant rather than
                // a Flag.Enum.
                return (PropertyCacheMode.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "cache-mode" attribute
         */
        @Override
        public PropertyCacheMode xgetCacheMode() {
            synchronized (monitor()) {
                check_orphaned();

                PropertyCacheMode target = null;
                // Returns the PropertyCacheMode object, stored or default; isSetCacheMode tells
                // which.
                target = (PropertyCacheMode) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (PropertyCacheMode) get_default_attribute_value(CACHEMODE);
                }
                return target;
            }
        }

        /**
         * True if has "cache-mode" attribute
         */
        @Override
        public boolean isSetCacheMode() {
            synchronized (monitor()) {
                check_orphaned();
                // Ignores any default, so it is true only for a cache-mode written or parsed onto
                // the element.
                return get_store().find_attribute_user(CACHEMODE) != null;
            }
        }

        /**
         * Sets the "cache-mode" attribute
         */
        @Override
        public void setCacheMode(PropertyCacheMode.Enum cacheMode) {
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                // Reuses an existing cache-mode attribute, adding one only when missing.
                target = (SimpleValue) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(CACHEMODE);
                }
                // Writes the enum constant; getCacheMode then returns it in place of any default.
                target.setEnumValue(cacheMode);
            }
        }

        /**
         * Sets (as xml) the "cache-mode" attribute
         */
        @Override
        public void xsetCacheMode(PropertyCacheMode cacheMode) {
            synchronized (monitor()) {
                check_orphaned();

                PropertyCacheMode target = null;
                // Typed counterpart of setCacheMode that copies a whole PropertyCacheMode value.
                target = (PropertyCacheMode) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (PropertyCacheMode) get_store().add_attribute_user(CACHEMODE);
                }
                target.set(cacheMode);
            }
        }

        /**
         * Unsets the "cache-mode" attribute
         */
        @Override
        public void unsetCacheMode() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getCacheMode falls back to the default again while isSetCacheMode
                // is false.
                get_store().remove_attribute(CACHEMODE);
            }
        }

        /**
         * Gets the "group" attribute
         */
        @Override
        public XmlAnySimpleType getGroup() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // group is read as stored; null when absent, with no default substituted.
                target = (XmlAnySimpleType) get_store().find_attribute_user(GROUP);

                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "group" attribute
         */
        @Override
        public boolean isSetGroup() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test for group only; the value is not read.
                return get_store().find_attribute_user(GROUP) != null;
            }
        }

        /**
         * Sets the "group" attribute
         */
        @Override
        public void setGroup(XmlAnySimpleType group) {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Find-or-create on group, then the argument's value is copied in.
                target = (XmlAnySimpleType) get_store().find_attribute_user(GROUP);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(GROUP);
                }
                target.set(group);
            }
        }

        /**
         * Appends and returns a new empty "group" attribute
         */
        @Override
        public XmlAnySimpleType addNewGroup() {
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                // Adds group without checking for an existing one, returning it empty.
                target = (XmlAnySimpleType) get_store().add_attribute_user(GROUP);
                return target;
            }
        }

        /**
         * Unsets the "group" attribute
         */
        @Override
        public void unsetGroup() {
            synchronized (monitor()) {
                check_orphaned();
                // After this call getGroup returns null and isSetGroup false until group is
                // written again.
                get_store().remove_attribute(GROUP);
            }
        }
    }

}
