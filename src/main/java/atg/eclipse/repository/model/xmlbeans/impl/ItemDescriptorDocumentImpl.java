/*
 * Gives typed Java access to an XML document whose root is an item-descriptor element, reading and
 * writing through the XMLBeans store that holds the parsed tree. The outer class finds, replaces
 * or appends that root element. The nested ItemDescriptorImpl reads and edits the root's repeated
 * property, table, attribute and named-query children, its optional rql-filter child and its many
 * XML attributes. Each accessor takes the store's monitor lock, calls check_orphaned so a detached
 * node fails at once, and then queries get_store() with one of the QName constants. No values are
 * cached in fields, so each call re-reads the store and sees edits made a moment earlier through
 * any other accessor on the same tree.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AttributeDocument;
import atg.eclipse.repository.model.xmlbeans.CacheMode;
import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.NamedQueryDocument;
import atg.eclipse.repository.model.xmlbeans.PropertyDocument;
import atg.eclipse.repository.model.xmlbeans.RqlFilterDocument;
import atg.eclipse.repository.model.xmlbeans.TableDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a single "item-descriptor" element.
 */
public class ItemDescriptorDocumentImpl extends XmlComplexContentImpl
    implements ItemDescriptorDocument {
    /**
     * Root element name with an empty namespace URI, so the lookups below match only an
     * unqualified item-descriptor element and would not find one that carries a namespace.
     */
    private static final QName ITEMDESCRIPTOR = new QName("",
            "item-descriptor");

    /**
     * The schema type goes to the base class, which uses it to decide the Java types of the child
     * objects the store builds; the casts to ItemDescriptor in the accessors below depend on that.
     */
    public ItemDescriptorDocumentImpl(final SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the live root element object, so edits made through the result change this document
     * directly; index 0 is enough because a well-formed XML document has at most one root element.
     */
    @Override
    public ItemDescriptor getItemDescriptor() {
        // Holding the store's monitor keeps this lookup from interleaving with writes made through
        // any other object that shares the same tree.
        synchronized (monitor()) {
            // check_orphaned throws when this object has been cut out of its tree, so a stale
            // reference fails here instead of reading detached data.
            check_orphaned();
            ItemDescriptor target = null;
            target = (ItemDescriptor) get_store().find_element_user(ITEMDESCRIPTOR,
                    0);

            if (target == null) {
                return null;
            }

            return target;
        }
    }

    /**
     * Writes the given descriptor's content into the existing root, and creates the root first
     * when the document has none, so repeated calls overwrite one element instead of stacking up
     * roots.
     */
    @Override
    public void setItemDescriptor(final ItemDescriptor itemDescriptor) {
        synchronized (monitor()) {
            check_orphaned();

            ItemDescriptor target = null;
            target = (ItemDescriptor) get_store().find_element_user(ITEMDESCRIPTOR,
                    0);

            // A fresh element is appended only on the empty-document path; the find before it is
            // what keeps the document down to a single item-descriptor across calls.
            if (target == null) {
                target = (ItemDescriptor) get_store().add_element_user(ITEMDESCRIPTOR);
            }

            // The element found or created above receives the argument's content through set, so
            // its place in the tree does not change and any references to it stay valid.
            target.set(itemDescriptor);
        }
    }

    /**
     * Appends without the find that setItemDescriptor performs, so it fits a document that has no
     * root yet; the returned element is then filled in place through its own setters.
     */
    @Override
    public ItemDescriptor addNewItemDescriptor() {
        synchronized (monitor()) {
            check_orphaned();

            ItemDescriptor target = null;
            // add_element_user creates the element from the schema type, which is why the result
            // can be cast straight to ItemDescriptor.
            target = (ItemDescriptor) get_store().add_element_user(ITEMDESCRIPTOR);

            return target;
        }
    }

    /**
     * The "item-descriptor" element.
     *
     * This is a complex type.
     */
    public static class ItemDescriptorImpl extends XmlComplexContentImpl
        implements ItemDescriptor {
        /**
         * Child element names, all in the empty namespace; each list accessor below filters the
         * element's children by exactly one of these names and ignores children with other names.
         */
        private static final QName PROPERTY = new QName("", "property");
        private static final QName TABLE = new QName("", "table");
        private static final QName ATTRIBUTE = new QName("", "attribute");
        private static final QName NAMEDQUERY = new QName("", "named-query");
        private static final QName RQLFILTER = new QName("", "rql-filter");
        /**
         * Attribute names looked up by exact QName; a constant that did not match the XML's
         * spelling would make its getter report the attribute as absent even when it is present.
         */
        private static final QName NAME = new QName("", "name");
        private static final QName DISPLAYNAME = new QName("", "display-name");
        private static final QName DISPLAYNAMERESOURCE = new QName("",
                "display-name-resource");
        /**
         * The attribute named default is typed by Flag and has a getter that can fall back to a
         * schema-declared default value, unlike most of the untyped attributes that follow.
         */
        private static final QName DEFAULT = new QName("", "default");
        private static final QName SUPERTYPE = new QName("", "super-type");
        private static final QName SUBTYPEPROPERTY = new QName("",
                "sub-type-property");
        private static final QName SUBTYPEVALUE = new QName("", "sub-type-value");
        private static final QName COPYFROM = new QName("", "copy-from");
        private static final QName CONTENT = new QName("", "content");
        private static final QName FOLDER = new QName("", "folder");
        private static final QName USEIDFORPATH = new QName("", "use-id-for-path");
        private static final QName CONTENTNAMEPROPERTY = new QName("",
                "content-name-property");
        private static final QName CONTENTPATHPROPERTY = new QName("",
                "content-path-property");
        private static final QName CONTENTPROPERTY = new QName("",
                "content-property");
        private static final QName CONTENTLENGTHPROPERTY = new QName("",
                "content-length-property");
        private static final QName CONTENTCHECKSUMPROPERTY = new QName("",
                "content-checksum-property");
        private static final QName FOLDERIDPROPERTY = new QName("",
                "folder-id-property");
        private static final QName LASTMODIFIEDPROPERTY = new QName("",
                "last-modified-property");
        private static final QName DISPLAYPROPERTY = new QName("", "display-property");
        private static final QName VERSIONPROPERTY = new QName("",
                "version-property");
        private static final QName HIDDEN = new QName("", "hidden");
        private static final QName EXPERT = new QName("", "expert");
        private static final QName WRITABLE = new QName("", "writable");
        private static final QName DESCRIPTION = new QName("", "description");
        private static final QName DESCRIPTIONRESOURCE = new QName("",
                "description-resource");
        /**
         * cache-mode is the only attribute typed by CacheMode; default, content, folder,
         * use-id-for-path, hidden, expert, writable and versionable use Flag, and the others are
         * read as untyped XmlAnySimpleType values.
         */
        private static final QName CACHEMODE = new QName("", "cache-mode");
        private static final QName IDSPACENAME = new QName("", "id-space-name");
        private static final QName IDSPACENAMES = new QName("", "id-space-names");
        private static final QName TEXTSEARCHPROPERTIES = new QName("",
                "text-search-properties");
        private static final QName ITEMCACHESIZE = new QName("", "item-cache-size");
        private static final QName ITEMCACHETIMEOUT = new QName("",
                "item-cache-timeout");
        private static final QName ITEMEXPIRETIMEOUT = new QName("",
                "item-expire-timeout");
        private static final QName QUERYCACHESIZE = new QName("",
                "query-cache-size");
        private static final QName QUERYEXPIRETIMEOUT = new QName("",
                "query-expire-timeout");
        /**
         * id-separator is untyped, yet its getter still falls back to a schema default, which sets
         * it apart from the other XmlAnySimpleType attributes in this class.
         */
        private static final QName IDSEPARATOR = new QName("", "id-separator");
        private static final QName VERSIONABLE = new QName("", "versionable");
        private static final QName CONTEXTMEMBERSHIPPROPERTY = new QName("",
                "context-membership-property");

        /**
         * As with the document class, the schema type decides the Java classes of children the
         * store creates, so casts such as the one to PropertyDocument.Property in each accessor
         * depend on it.
         */
        public ItemDescriptorImpl(final SchemaType sType) {
            super(sType);
        }

        /**
         * Takes a snapshot of all property children in document order; the array does not change
         * when properties are later added or removed, but each element in it is the live stored
         * object.
         */
        @Override
        public PropertyDocument.Property[] getPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();

                // The store fills the list and its size then fixes the array length, so an
                // item-descriptor with no property children yields a zero-length array, never
                // null.
                final List<PropertyDocument.Property> targetList = new ArrayList<PropertyDocument.Property>();
                get_store().find_all_element_users(PROPERTY, targetList);

                final PropertyDocument.Property[] result = new PropertyDocument.Property[targetList.size()];
                // toArray fills the presized array in place, keeping the element type
                // PropertyDocument.Property instead of Object.
                targetList.toArray(result);

                return result;
            }
        }

        /**
         * Index i counts only property children and skips other siblings: with children property,
         * table, property, index 1 is the second property, not the table.
         */
        @Override
        public PropertyDocument.Property getPropertyArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY, i);

                // The store gives null for an index past the last property, which becomes
                // IndexOutOfBoundsException; with two properties, i = 2 throws here.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }

        /**
         * Counts matching children in the store without building objects or an array, so it is the
         * cheaper call when only the number of properties is needed.
         */
        @Override
        public int sizeOfPropertyArray() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().count_elements(PROPERTY);
            }
        }

        /**
         * arraySetterHelper makes the property children match the given array in number and
         * content, adding or dropping elements as needed; children with other names are left where
         * they are.
         */
        @Override
        public void setPropertyArray(final PropertyDocument.Property[] propertyArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(propertyArray, PROPERTY);
            }
        }

        /**
         * Overwrites one existing property and never grows the list, so i has to be below
         * sizeOfPropertyArray(); to extend the list use addNewProperty or insertNewProperty
         * instead.
         */
        @Override
        public void setPropertyArray(final int i, final PropertyDocument.Property property) {
            synchronized (monitor()) {
                check_orphaned();

                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property) get_store().find_element_user(PROPERTY, i);

                // Without this check a missing index would cause a NullPointerException at the set
                // call; the explicit exception names the real cause, an index out of range.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                // The stored element keeps its place among the siblings and only takes on the
                // argument's content.
                target.set(property);
            }
        }

        /**
         * Inserts an empty property at position i among the property children and moves later ones
         * up by one: with three properties, inserting at 1 leaves the old second property at index
         * 2.
         */
        @Override
        public PropertyDocument.Property insertNewProperty(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                PropertyDocument.Property target = null;
                // insert_element_user positions the new element relative to the other property
                // children, so other kinds of children do not affect where it lands.
                target = (PropertyDocument.Property) get_store().insert_element_user(PROPERTY, i);

                return target;
            }
        }

        /**
         * Appends an empty property after the last one, so its index equals the count before the
         * call; with four properties, the new one is at index 4.
         */
        @Override
        public PropertyDocument.Property addNewProperty() {
            synchronized (monitor()) {
                check_orphaned();

                PropertyDocument.Property target = null;
                target = (PropertyDocument.Property) get_store().add_element_user(PROPERTY);

                return target;
            }
        }

        /**
         * Removes the i-th property and moves later ones down, so a loop removing several by index
         * has to run from the highest index to the lowest or it will skip elements.
         */
        @Override
        public void removeProperty(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY, i);
            }
        }

        /**
         * Same snapshot behaviour as getPropertyArray, applied to table children: a new array in
         * document order, zero-length when no table exists.
         */
        @Override
        public TableDocument.Table[] getTableArray() {
            synchronized (monitor()) {
                check_orphaned();

                final List<TableDocument.Table> targetList = new ArrayList<TableDocument.Table>();
                get_store().find_all_element_users(TABLE, targetList);

                final TableDocument.Table[] result = new TableDocument.Table[targetList.size()];
                targetList.toArray(result);

                return result;
            }
        }

        /**
         * i indexes only the table children; with one table, only i = 0 succeeds and any larger
         * index ends in the exception below.
         */
        @Override
        public TableDocument.Table getTableArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().find_element_user(TABLE, i);

                // A null from the store means no table exists at that position, which is reported
                // as IndexOutOfBoundsException.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }

        /**
         * Returns the number of table children as the store counts them; this is the exclusive
         * upper bound for the indexed table accessors.
         */
        @Override
        public int sizeOfTableArray() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().count_elements(TABLE);
            }
        }

        /**
         * Replaces the whole set of table children with ones matching the given array, leaving
         * properties, attributes and named queries untouched.
         */
        @Override
        public void setTableArray(final TableDocument.Table[] tableArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(tableArray, TABLE);
            }
        }

        /**
         * Overwrites the i-th table in place; i must refer to an existing table because this path
         * never creates one.
         */
        @Override
        public void setTableArray(final int i, final TableDocument.Table table) {
            synchronized (monitor()) {
                check_orphaned();

                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().find_element_user(TABLE, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                target.set(table);
            }
        }

        /**
         * The new empty table is placed at index i among the tables, and tables from i onward move
         * up one place; inserting at sizeOfTableArray() places it at the end.
         */
        @Override
        public TableDocument.Table insertNewTable(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().insert_element_user(TABLE, i);

                return target;
            }
        }

        /**
         * Adds an empty table after the existing tables and returns it so its content can be set
         * in place.
         */
        @Override
        public TableDocument.Table addNewTable() {
            synchronized (monitor()) {
                check_orphaned();

                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().add_element_user(TABLE);

                return target;
            }
        }

        /**
         * After removing index i, the table formerly at i + 1 now sits at i, so indexes taken
         * before the call are stale.
         */
        @Override
        public void removeTable(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(TABLE, i);
            }
        }

        /**
         * Builds a fresh array of the attribute child elements in document order; these are child
         * elements named attribute, not XML attributes of the item-descriptor.
         */
        @Override
        public AttributeDocument.Attribute[] getAttributeArray() {
            synchronized (monitor()) {
                check_orphaned();

                final List<AttributeDocument.Attribute> targetList = new ArrayList<AttributeDocument.Attribute>();
                get_store().find_all_element_users(ATTRIBUTE, targetList);

                final AttributeDocument.Attribute[] result = new AttributeDocument.Attribute[targetList.size()];
                targetList.toArray(result);

                return result;
            }
        }

        /**
         * Fetches the i-th attribute child; as with the other lists, a position past the end
         * raises IndexOutOfBoundsException instead of returning null.
         */
        @Override
        public AttributeDocument.Attribute getAttributeArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }

        /**
         * Number of attribute child elements only; XML attributes such as name or hidden are not
         * counted.
         */
        @Override
        public int sizeOfAttributeArray() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().count_elements(ATTRIBUTE);
            }
        }

        /**
         * Makes the attribute child elements mirror the supplied array; an empty array removes
         * them all.
         */
        @Override
        public void setAttributeArray(final AttributeDocument.Attribute[] attributeArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(attributeArray, ATTRIBUTE);
            }
        }

        /**
         * Overwrites an existing attribute child at index i and throws IndexOutOfBoundsException
         * when there are i or fewer of them.
         */
        @Override
        public void setAttributeArray(final int i, final AttributeDocument.Attribute attribute) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                target.set(attribute);
            }
        }

        /**
         * Inserts an empty attribute child at index i and moves the ones at i and beyond up by one
         * position.
         */
        @Override
        public AttributeDocument.Attribute insertNewAttribute(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                target = (AttributeDocument.Attribute) get_store().insert_element_user(ATTRIBUTE, i);

                return target;
            }
        }

        /**
         * Appends an empty attribute child at the end; its index is the previous
         * sizeOfAttributeArray().
         */
        @Override
        public AttributeDocument.Attribute addNewAttribute() {
            synchronized (monitor()) {
                check_orphaned();

                AttributeDocument.Attribute target = null;
                target = (AttributeDocument.Attribute) get_store().add_element_user(ATTRIBUTE);

                return target;
            }
        }

        /**
         * Deletes the i-th attribute child, so every later one moves down an index.
         */
        @Override
        public void removeAttribute(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(ATTRIBUTE, i);
            }
        }

        /**
         * Returns every named-query child in document order as a new array that later edits to the
         * list do not change.
         */
        @Override
        public NamedQueryDocument.NamedQuery[] getNamedQueryArray() {
            synchronized (monitor()) {
                check_orphaned();

                final List<NamedQueryDocument.NamedQuery> targetList = new ArrayList<NamedQueryDocument.NamedQuery>();
                get_store().find_all_element_users(NAMEDQUERY, targetList);

                final NamedQueryDocument.NamedQuery[] result = new NamedQueryDocument.NamedQuery[targetList.size()];
                targetList.toArray(result);

                return result;
            }
        }

        /**
         * Looks up the i-th named-query child, counting named-query siblings only, and fails with
         * IndexOutOfBoundsException when there is none at i.
         */
        @Override
        public NamedQueryDocument.NamedQuery getNamedQueryArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                NamedQueryDocument.NamedQuery target = null;
                target = (NamedQueryDocument.NamedQuery) get_store().find_element_user(NAMEDQUERY, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }

        /**
         * Number of named-query children currently in the store; valid indexes for the indexed
         * calls run from zero to one less than this.
         */
        @Override
        public int sizeOfNamedQueryArray() {
            synchronized (monitor()) {
                check_orphaned();

                return get_store().count_elements(NAMEDQUERY);
            }
        }

        /**
         * Replaces all named-query children so they match the given array one for one, adding or
         * removing elements to make the counts agree.
         */
        @Override
        public void setNamedQueryArray(final NamedQueryDocument.NamedQuery[] namedQueryArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(namedQueryArray, NAMEDQUERY);
            }
        }

        /**
         * Overwrites the content of an existing named-query and never appends, so i must be below
         * sizeOfNamedQueryArray().
         */
        @Override
        public void setNamedQueryArray(final int i,
                final NamedQueryDocument.NamedQuery namedQuery) {
            synchronized (monitor()) {
                check_orphaned();

                NamedQueryDocument.NamedQuery target = null;
                target = (NamedQueryDocument.NamedQuery) get_store().find_element_user(NAMEDQUERY, i);

                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }

                target.set(namedQuery);
            }
        }

        /**
         * Creates an empty named-query at index i; the one that was at i becomes i + 1.
         */
        @Override
        public NamedQueryDocument.NamedQuery insertNewNamedQuery(final int i) {
            synchronized (monitor()) {
                check_orphaned();

                NamedQueryDocument.NamedQuery target = null;
                target = (NamedQueryDocument.NamedQuery) get_store().insert_element_user(NAMEDQUERY, i);

                return target;
            }
        }

        /**
         * Appends an empty named-query after the last one and returns the live element for filling
         * in.
         */
        @Override
        public NamedQueryDocument.NamedQuery addNewNamedQuery() {
            synchronized (monitor()) {
                check_orphaned();

                NamedQueryDocument.NamedQuery target = null;
                target = (NamedQueryDocument.NamedQuery) get_store().add_element_user(NAMEDQUERY);

                return target;
            }
        }

        /**
         * Removes the named-query at index i; the remaining ones close the gap, so their indexes
         * drop by one.
         */
        @Override
        public void removeNamedQuery(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(NAMEDQUERY, i);
            }
        }

        /**
         * rql-filter is handled as a single optional child: only the first match, at index 0, is
         * read, and null means the element has none.
         */
        @Override
        public RqlFilterDocument.RqlFilter getRqlFilter() {
            synchronized (monitor()) {
                check_orphaned();

                RqlFilterDocument.RqlFilter target = null;
                target = (RqlFilterDocument.RqlFilter) get_store().find_element_user(RQLFILTER, 0);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * Presence test without building the child object; true as soon as one rql-filter child
         * exists.
         */
        @Override
        public boolean isSetRqlFilter() {
            synchronized (monitor()) {
                check_orphaned();

                // A count of two or more would also give true here, so this does not tell one
                // filter from several.
                return (get_store().count_elements(RQLFILTER) != 0);
            }
        }

        /**
         * Overwrites the first rql-filter, or appends one when none exists, so two calls in a row
         * still leave a single filter.
         */
        @Override
        public void setRqlFilter(final RqlFilterDocument.RqlFilter rqlFilter) {
            synchronized (monitor()) {
                check_orphaned();

                RqlFilterDocument.RqlFilter target = null;
                target = (RqlFilterDocument.RqlFilter) get_store().find_element_user(RQLFILTER, 0);

                // Creation happens only on this branch, which keeps the find-or-create order: look
                // first, add only when nothing was found.
                if (target == null) {
                    target = (RqlFilterDocument.RqlFilter) get_store().add_element_user(RQLFILTER);
                }

                target.set(rqlFilter);
            }
        }

        /**
         * Appends with no check for an existing filter, so it fits after isSetRqlFilter() returns
         * false or after unsetRqlFilter(); getRqlFilter keeps reading the first filter either way.
         */
        @Override
        public RqlFilterDocument.RqlFilter addNewRqlFilter() {
            synchronized (monitor()) {
                check_orphaned();

                RqlFilterDocument.RqlFilter target = null;
                target = (RqlFilterDocument.RqlFilter) get_store().add_element_user(RQLFILTER);

                return target;
            }
        }

        /**
         * Removes only the rql-filter at index 0; after that isSetRqlFilter() reports false if
         * that was the sole filter.
         */
        @Override
        public void unsetRqlFilter() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(RQLFILTER, 0);
            }
        }

        /**
         * Gets the "name" attribute
         */
        @Override
        public XmlAnySimpleType getName() {
            // Returns the live attribute object, so calling set on the result changes the XML
            // directly; null means the item-descriptor carries no name attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);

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
        public void setName(final XmlAnySimpleType name) {
            // Find-or-create keeps one name attribute on the element; the value is then written
            // into whichever object the find or the add produced.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);

                // Adding only when the find fails means a second setName call rewrites the same
                // attribute instead of trying to add it again.
                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);
                }

                target.set(name);
            }
        }

        /**
         * Appends and returns a new empty "name" attribute
         */
        @Override
        public XmlAnySimpleType addNewName() {
            // Calls add_attribute_user without the find that setName performs, so it suits an
            // element that has no name attribute yet; the empty result is filled through its own
            // setters.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);

                return target;
            }
        }

        /**
         * Gets the "display-name" attribute
         */
        @Override
        public XmlAnySimpleType getDisplayName() {
            // The value is untyped, so the text comes back as written and is not checked against
            // any format; getStringValue on the result gives that text.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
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
            // A plain existence check on the XML: true even when display-name is present with an
            // empty value.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DISPLAYNAME) != null);
            }
        }

        /**
         * Sets the "display-name" attribute
         */
        @Override
        public void setDisplayName(final XmlAnySimpleType displayName) {
            // Writes into the existing display-name attribute or creates it first, keeping a
            // single display-name on the element.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(DISPLAYNAME);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(DISPLAYNAME);
                }

                target.set(displayName);
            }
        }

        /**
         * Appends and returns a new empty "display-name" attribute
         */
        @Override
        public XmlAnySimpleType addNewDisplayName() {
            // Adds the attribute without looking for an existing one, unlike setDisplayName, and
            // returns the live empty value for the caller to fill.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(DISPLAYNAME);

                return target;
            }
        }

        /**
         * Unsets the "display-name" attribute
         */
        @Override
        public void unsetDisplayName() {
            // After removal getDisplayName returns null and isSetDisplayName returns false, since
            // this attribute has no default fallback.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DISPLAYNAME);
            }
        }

        /**
         * Gets the "display-name-resource" attribute
         */
        @Override
        public XmlAnySimpleType getDisplayNameResource() {
            // Reads display-name-resource as an untyped value; absence gives null because no
            // schema default is consulted for this attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DISPLAYNAMERESOURCE);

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
            // True only when display-name-resource is written on the element, independent of
            // whether display-name is also set.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DISPLAYNAMERESOURCE) != null);
            }
        }

        /**
         * Sets the "display-name-resource" attribute
         */
        @Override
        public void setDisplayNameResource(final XmlAnySimpleType displayNameResource) {
            // Same find-then-add order as the other setters, so the attribute object that exists
            // after the call is the one that received the value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DISPLAYNAMERESOURCE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(DISPLAYNAMERESOURCE);
                }

                target.set(displayNameResource);
            }
        }

        /**
         * Appends and returns a new empty "display-name-resource" attribute
         */
        @Override
        public XmlAnySimpleType addNewDisplayNameResource() {
            // Creates display-name-resource outright; use it when isSetDisplayNameResource() is
            // false, otherwise setDisplayNameResource updates the existing one.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(DISPLAYNAMERESOURCE);

                return target;
            }
        }

        /**
         * Unsets the "display-name-resource" attribute
         */
        @Override
        public void unsetDisplayNameResource() {
            // Removes the attribute from the XML; the two display-name attributes are independent,
            // so display-name stays as it was.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DISPLAYNAMERESOURCE);
            }
        }

        /**
         * Gets the "default" attribute
         */
        @Override
        public Flag.Enum getDefault() {
            // Reads the attribute as an enum constant: a value in the XML wins, otherwise the
            // schema's declared default for default is used, and null comes back only when neither
            // exists.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DEFAULT);

                // get_default_attribute_value supplies the schema-declared default, so an
                // item-descriptor without a default attribute can still report a value.
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(DEFAULT);
                }

                // Reached only when the attribute is absent from the XML and the schema declares
                // no default for it.
                if (target == null) {
                    return null;
                }

                // getEnumValue maps the stored text to its Flag.Enum constant; the cast holds
                // because the attribute's schema type is Flag.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "default" attribute
         */
        @Override
        public Flag xgetDefault() {
            // Same fallback as getDefault but returns the Flag XML object itself, which keeps the
            // value's schema type for validation or comparison.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(DEFAULT);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(DEFAULT);
                }

                return target;
            }
        }

        /**
         * True if has "default" attribute
         */
        @Override
        public boolean isSetDefault() {
            // Checks the XML only: with no default attribute written, this is false while
            // getDefault may still return the schema default's constant.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DEFAULT) != null);
            }
        }

        /**
         * Sets the "default" attribute
         */
        @Override
        public void setDefault(final Flag.Enum defaultValue) {
            // Stores an enum constant; the find-or-create step keeps a single default attribute on
            // the element.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DEFAULT);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(DEFAULT);
                }

                // setEnumValue writes the constant's text form into the attribute, so getDefault
                // later returns the same constant.
                target.setEnumValue(defaultValue);
            }
        }

        /**
         * Sets (as xml) the "default" attribute
         */
        @Override
        public void xsetDefault(final Flag defaultValue) {
            // The XML-typed twin of setDefault: the Flag value is written through set rather than
            // converted from an enum constant.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(DEFAULT);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(DEFAULT);
                }

                target.set(defaultValue);
            }
        }

        /**
         * Unsets the "default" attribute
         */
        @Override
        public void unsetDefault() {
            // After removal getDefault falls back to the schema default again, if one is declared,
            // instead of returning null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DEFAULT);
            }
        }

        /**
         * Gets the "super-type" attribute
         */
        @Override
        public XmlAnySimpleType getSuperType() {
            // Returns the super-type attribute as written; the value is not resolved to any other
            // item-descriptor here, only read as text.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(SUPERTYPE);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "super-type" attribute
         */
        @Override
        public boolean isSetSuperType() {
            // True when the super-type attribute is present in the XML; there is no default
            // fallback to make it look set.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(SUPERTYPE) != null);
            }
        }

        /**
         * Sets the "super-type" attribute
         */
        @Override
        public void setSuperType(final XmlAnySimpleType superType) {
            // Writes into the existing super-type attribute, creating it only when missing, so the
            // element never ends up with two.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(SUPERTYPE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(SUPERTYPE);
                }

                target.set(superType);
            }
        }

        /**
         * Appends and returns a new empty "super-type" attribute
         */
        @Override
        public XmlAnySimpleType addNewSuperType() {
            // Adds super-type straight away and returns its empty value; setSuperType is the call
            // that also handles an existing attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(SUPERTYPE);

                return target;
            }
        }

        /**
         * Unsets the "super-type" attribute
         */
        @Override
        public void unsetSuperType() {
            // Removes super-type; afterwards getSuperType returns null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(SUPERTYPE);
            }
        }

        /**
         * Gets the "sub-type-property" attribute
         */
        @Override
        public XmlAnySimpleType getSubTypeProperty() {
            // Untyped read of sub-type-property, null when absent; the stored text is returned as
            // is.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(SUBTYPEPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "sub-type-property" attribute
         */
        @Override
        public boolean isSetSubTypeProperty() {
            // Existence check for sub-type-property, separate from the sub-type-value checks that
            // follow.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(SUBTYPEPROPERTY) != null);
            }
        }

        /**
         * Sets the "sub-type-property" attribute
         */
        @Override
        public void setSubTypeProperty(final XmlAnySimpleType subTypeProperty) {
            // Find-or-create then set, so sub-type-property holds the new value whether or not it
            // existed before.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(SUBTYPEPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(SUBTYPEPROPERTY);
                }

                target.set(subTypeProperty);
            }
        }

        /**
         * Appends and returns a new empty "sub-type-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewSubTypeProperty() {
            // Creates sub-type-property with no prior lookup; check isSetSubTypeProperty() first,
            // or use setSubTypeProperty.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(SUBTYPEPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "sub-type-property" attribute
         */
        @Override
        public void unsetSubTypeProperty() {
            // Drops sub-type-property from the element; sub-type-value is left untouched.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(SUBTYPEPROPERTY);
            }
        }

        /**
         * Gets the "sub-type-value" attribute
         */
        @Override
        public XmlAnySimpleType getSubTypeValue() {
            // Returns sub-type-value as an untyped XML value; null means the attribute is not
            // written.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(SUBTYPEVALUE);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "sub-type-value" attribute
         */
        @Override
        public boolean isSetSubTypeValue() {
            // True only when sub-type-value is present in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(SUBTYPEVALUE) != null);
            }
        }

        /**
         * Sets the "sub-type-value" attribute
         */
        @Override
        public void setSubTypeValue(final XmlAnySimpleType subTypeValue) {
            // Updates sub-type-value in place when present and creates it when missing, keeping a
            // single attribute of that name.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(SUBTYPEVALUE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(SUBTYPEVALUE);
                }

                target.set(subTypeValue);
            }
        }

        /**
         * Appends and returns a new empty "sub-type-value" attribute
         */
        @Override
        public XmlAnySimpleType addNewSubTypeValue() {
            // Adds a new empty sub-type-value and returns it for filling in; no lookup of an
            // existing one is made first.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(SUBTYPEVALUE);

                return target;
            }
        }

        /**
         * Unsets the "sub-type-value" attribute
         */
        @Override
        public void unsetSubTypeValue() {
            // Removes sub-type-value so that isSetSubTypeValue() reports false afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(SUBTYPEVALUE);
            }
        }

        /**
         * Gets the "copy-from" attribute
         */
        @Override
        public XmlAnySimpleType getCopyFrom() {
            // Returns copy-from as written, without following the value to any other element; null
            // when the attribute is absent.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(COPYFROM);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "copy-from" attribute
         */
        @Override
        public boolean isSetCopyFrom() {
            // Presence test for copy-from in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(COPYFROM) != null);
            }
        }

        /**
         * Sets the "copy-from" attribute
         */
        @Override
        public void setCopyFrom(final XmlAnySimpleType copyFrom) {
            // Writes copy-from, creating it first only if the element lacks it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(COPYFROM);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(COPYFROM);
                }

                target.set(copyFrom);
            }
        }

        /**
         * Appends and returns a new empty "copy-from" attribute
         */
        @Override
        public XmlAnySimpleType addNewCopyFrom() {
            // Appends copy-from without the lookup setCopyFrom uses, returning the new empty
            // value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(COPYFROM);

                return target;
            }
        }

        /**
         * Unsets the "copy-from" attribute
         */
        @Override
        public void unsetCopyFrom() {
            // Clears copy-from; getCopyFrom then returns null because no default is consulted.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(COPYFROM);
            }
        }

        /**
         * Gets the "content" attribute
         */
        @Override
        public Flag.Enum getContent() {
            // Enum read of content with the same three-step fallback as getDefault: XML value,
            // then schema default, then null.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CONTENT);

                if (target == null) {
                    // Supplies the schema default when the XML has no content attribute, so
                    // absence is not the same as null here.
                    target = (SimpleValue) get_default_attribute_value(CONTENT);
                }

                if (target == null) {
                    return null;
                }

                // Converts the stored text to its Flag.Enum constant.
                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "content" attribute
         */
        @Override
        public Flag xgetContent() {
            // Returns the Flag XML object for content, falling back to the schema default object
            // when the attribute is absent.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(CONTENT);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(CONTENT);
                }

                return target;
            }
        }

        /**
         * True if has "content" attribute
         */
        @Override
        public boolean isSetContent() {
            // Reports only whether content is written in the XML; a schema default does not make
            // it true.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENT) != null);
            }
        }

        /**
         * Sets the "content" attribute
         */
        @Override
        public void setContent(final Flag.Enum content) {
            // Creates content if needed and stores the enum constant's text form through
            // setEnumValue.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CONTENT);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(CONTENT);
                }

                target.setEnumValue(content);
            }
        }

        /**
         * Sets (as xml) the "content" attribute
         */
        @Override
        public void xsetContent(final Flag content) {
            // Writes a Flag XML value into content after the usual find-or-create step.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(CONTENT);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(CONTENT);
                }

                target.set(content);
            }
        }

        /**
         * Unsets the "content" attribute
         */
        @Override
        public void unsetContent() {
            // Removes content so later reads fall back to the schema default again.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENT);
            }
        }

        /**
         * Gets the "folder" attribute
         */
        @Override
        public Flag.Enum getFolder() {
            // folder follows the Flag pattern: the XML value wins, then the schema default, and
            // null only when both are missing.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(FOLDER);

                if (target == null) {
                    // The default lookup keeps getFolder from returning null for an element that
                    // omits folder when the schema declares a default.
                    target = (SimpleValue) get_default_attribute_value(FOLDER);
                }

                if (target == null) {
                    return null;
                }

                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "folder" attribute
         */
        @Override
        public Flag xgetFolder() {
            // XML-typed read of folder with the same default fallback as getFolder.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(FOLDER);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(FOLDER);
                }

                return target;
            }
        }

        /**
         * True if has "folder" attribute
         */
        @Override
        public boolean isSetFolder() {
            // True only when folder appears in the XML, even if getFolder would return a default
            // without it.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(FOLDER) != null);
            }
        }

        /**
         * Sets the "folder" attribute
         */
        @Override
        public void setFolder(final Flag.Enum folder) {
            // Stores an enum constant into folder, creating the attribute the first time.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(FOLDER);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(FOLDER);
                }

                target.setEnumValue(folder);
            }
        }

        /**
         * Sets (as xml) the "folder" attribute
         */
        @Override
        public void xsetFolder(final Flag folder) {
            // Writes a Flag object into folder; the find first keeps a single folder attribute.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(FOLDER);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(FOLDER);
                }

                target.set(folder);
            }
        }

        /**
         * Unsets the "folder" attribute
         */
        @Override
        public void unsetFolder() {
            // Removes folder; getFolder will then report the schema default, if any.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(FOLDER);
            }
        }

        /**
         * Gets the "use-id-for-path" attribute
         */
        @Override
        public Flag.Enum getUseIdForPath() {
            // Enum read of use-id-for-path: written value, else schema default, else null.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(USEIDFORPATH);

                if (target == null) {
                    // Reached when use-id-for-path is missing from the XML; the schema may still
                    // define its value.
                    target = (SimpleValue) get_default_attribute_value(USEIDFORPATH);
                }

                if (target == null) {
                    return null;
                }

                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "use-id-for-path" attribute
         */
        @Override
        public Flag xgetUseIdForPath() {
            // Returns the Flag object for use-id-for-path, using the default object when the
            // attribute is not written.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(USEIDFORPATH);

                if (target == null) {
                    target = (Flag) get_default_attribute_value(USEIDFORPATH);
                }

                return target;
            }
        }

        /**
         * True if has "use-id-for-path" attribute
         */
        @Override
        public boolean isSetUseIdForPath() {
            // Tells whether use-id-for-path is written, not what its effective value is.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(USEIDFORPATH) != null);
            }
        }

        /**
         * Sets the "use-id-for-path" attribute
         */
        @Override
        public void setUseIdForPath(final Flag.Enum useIdForPath) {
            // Finds or adds use-id-for-path and stores the enum constant in it.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(USEIDFORPATH);

                if (target == null) {
                    target = (SimpleValue) get_store()
                            .add_attribute_user(USEIDFORPATH);
                }

                target.setEnumValue(useIdForPath);
            }
        }

        /**
         * Sets (as xml) the "use-id-for-path" attribute
         */
        @Override
        public void xsetUseIdForPath(final Flag useIdForPath) {
            // Writes a Flag XML value into use-id-for-path, creating the attribute on first use.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(USEIDFORPATH);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(USEIDFORPATH);
                }

                target.set(useIdForPath);
            }
        }

        /**
         * Unsets the "use-id-for-path" attribute
         */
        @Override
        public void unsetUseIdForPath() {
            // Removes use-id-for-path; reads then fall back to the default.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(USEIDFORPATH);
            }
        }

        /**
         * Gets the "content-name-property" attribute
         */
        @Override
        public XmlAnySimpleType getContentNameProperty() {
            // Returns content-name-property as an untyped value; null when absent, with no schema
            // default consulted.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTNAMEPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "content-name-property" attribute
         */
        @Override
        public boolean isSetContentNameProperty() {
            // True when content-name-property is present in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENTNAMEPROPERTY) != null);
            }
        }

        /**
         * Sets the "content-name-property" attribute
         */
        @Override
        public void setContentNameProperty(final XmlAnySimpleType contentNameProperty) {
            // Updates or creates content-name-property so exactly one attribute of that name holds
            // the new value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTNAMEPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTENTNAMEPROPERTY);
                }

                target.set(contentNameProperty);
            }
        }

        /**
         * Appends and returns a new empty "content-name-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContentNameProperty() {
            // Adds content-name-property without first checking for it and returns the empty value
            // to be filled.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTENTNAMEPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "content-name-property" attribute
         */
        @Override
        public void unsetContentNameProperty() {
            // Removes content-name-property; the getter returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENTNAMEPROPERTY);
            }
        }

        /**
         * Gets the "content-path-property" attribute
         */
        @Override
        public XmlAnySimpleType getContentPathProperty() {
            // Untyped read of content-path-property; the text is returned without any check on its
            // form.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTPATHPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "content-path-property" attribute
         */
        @Override
        public boolean isSetContentPathProperty() {
            // Existence check for content-path-property.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENTPATHPROPERTY) != null);
            }
        }

        /**
         * Sets the "content-path-property" attribute
         */
        @Override
        public void setContentPathProperty(final XmlAnySimpleType contentPathProperty) {
            // Find-or-create keeps a single content-path-property attribute when this setter is
            // called repeatedly.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTPATHPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTENTPATHPROPERTY);
                }

                target.set(contentPathProperty);
            }
        }

        /**
         * Appends and returns a new empty "content-path-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContentPathProperty() {
            // Creates content-path-property directly; setContentPathProperty is the variant that
            // also handles an existing attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTENTPATHPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "content-path-property" attribute
         */
        @Override
        public void unsetContentPathProperty() {
            // Drops content-path-property from the element.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENTPATHPROPERTY);
            }
        }

        /**
         * Gets the "content-property" attribute
         */
        @Override
        public XmlAnySimpleType getContentProperty() {
            // Returns content-property untyped, or null when not written, since no default is
            // looked up for it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "content-property" attribute
         */
        @Override
        public boolean isSetContentProperty() {
            // Presence test for content-property in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENTPROPERTY) != null);
            }
        }

        /**
         * Sets the "content-property" attribute
         */
        @Override
        public void setContentProperty(final XmlAnySimpleType contentProperty) {
            // Writes content-property, adding it first only when the find returns nothing.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTENTPROPERTY);
                }

                target.set(contentProperty);
            }
        }

        /**
         * Appends and returns a new empty "content-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContentProperty() {
            // Adds an empty content-property and returns it; no lookup of an existing one is made.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTENTPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "content-property" attribute
         */
        @Override
        public void unsetContentProperty() {
            // Removes content-property so isSetContentProperty() turns false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENTPROPERTY);
            }
        }

        /**
         * Gets the "content-length-property" attribute
         */
        @Override
        public XmlAnySimpleType getContentLengthProperty() {
            // Returns content-length-property as untyped text; it is not read as a number here.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTLENGTHPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "content-length-property" attribute
         */
        @Override
        public boolean isSetContentLengthProperty() {
            // True when content-length-property is written on the element.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENTLENGTHPROPERTY) != null);
            }
        }

        /**
         * Sets the "content-length-property" attribute
         */
        @Override
        public void setContentLengthProperty(final XmlAnySimpleType contentLengthProperty) {
            // Updates content-length-property in place or creates it, so its single attribute
            // object carries the new value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTLENGTHPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTENTLENGTHPROPERTY);
                }

                target.set(contentLengthProperty);
            }
        }

        /**
         * Appends and returns a new empty "content-length-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContentLengthProperty() {
            // Adds content-length-property without a prior find and hands back the empty value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTENTLENGTHPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "content-length-property" attribute
         */
        @Override
        public void unsetContentLengthProperty() {
            // Removes content-length-property; its getter then returns null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENTLENGTHPROPERTY);
            }
        }

        /**
         * Gets the "content-checksum-property" attribute
         */
        @Override
        public XmlAnySimpleType getContentChecksumProperty() {
            // Untyped read of content-checksum-property, null when missing.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTCHECKSUMPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "content-checksum-property" attribute
         */
        @Override
        public boolean isSetContentChecksumProperty() {
            // Existence check for content-checksum-property.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTENTCHECKSUMPROPERTY) != null);
            }
        }

        /**
         * Sets the "content-checksum-property" attribute
         */
        @Override
        public void setContentChecksumProperty(final XmlAnySimpleType contentChecksumProperty) {
            // Find-then-add keeps one content-checksum-property attribute, which then takes the
            // new value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTENTCHECKSUMPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTENTCHECKSUMPROPERTY);
                }

                target.set(contentChecksumProperty);
            }
        }

        /**
         * Appends and returns a new empty "content-checksum-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContentChecksumProperty() {
            // Creates content-checksum-property outright and returns it for filling.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTENTCHECKSUMPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "content-checksum-property" attribute
         */
        @Override
        public void unsetContentChecksumProperty() {
            // Deletes content-checksum-property from the element.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CONTENTCHECKSUMPROPERTY);
            }
        }

        /**
         * Gets the "folder-id-property" attribute
         */
        @Override
        public XmlAnySimpleType getFolderIdProperty() {
            // Returns folder-id-property as written; this untyped attribute is separate from the
            // Flag-typed folder attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(FOLDERIDPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "folder-id-property" attribute
         */
        @Override
        public boolean isSetFolderIdProperty() {
            // True only when folder-id-property exists in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(FOLDERIDPROPERTY) != null);
            }
        }

        /**
         * Sets the "folder-id-property" attribute
         */
        @Override
        public void setFolderIdProperty(final XmlAnySimpleType folderIdProperty) {
            // Writes folder-id-property, creating it when the element lacks it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(FOLDERIDPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(FOLDERIDPROPERTY);
                }

                target.set(folderIdProperty);
            }
        }

        /**
         * Appends and returns a new empty "folder-id-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewFolderIdProperty() {
            // Adds folder-id-property with no prior find; pair it with isSetFolderIdProperty()
            // when the attribute may already exist.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(FOLDERIDPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "folder-id-property" attribute
         */
        @Override
        public void unsetFolderIdProperty() {
            // Removes folder-id-property; folder is not affected.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(FOLDERIDPROPERTY);
            }
        }

        /**
         * Gets the "last-modified-property" attribute
         */
        @Override
        public XmlAnySimpleType getLastModifiedProperty() {
            // Untyped read of last-modified-property, returned as stored text, or null when
            // absent.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(LASTMODIFIEDPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "last-modified-property" attribute
         */
        @Override
        public boolean isSetLastModifiedProperty() {
            // Presence test for last-modified-property.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(LASTMODIFIEDPROPERTY) != null);
            }
        }

        /**
         * Sets the "last-modified-property" attribute
         */
        @Override
        public void setLastModifiedProperty(
            final XmlAnySimpleType lastModifiedProperty) {
            // Updates or creates last-modified-property so exactly one exists after the call.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(LASTMODIFIEDPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(LASTMODIFIEDPROPERTY);
                }

                target.set(lastModifiedProperty);
            }
        }

        /**
         * Appends and returns a new empty "last-modified-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewLastModifiedProperty() {
            // Adds an empty last-modified-property and returns it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(LASTMODIFIEDPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "last-modified-property" attribute
         */
        @Override
        public void unsetLastModifiedProperty() {
            // Removes last-modified-property from the XML.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(LASTMODIFIEDPROPERTY);
            }
        }

        /**
         * Gets the "display-property" attribute
         */
        @Override
        public XmlAnySimpleType getDisplayProperty() {
            // Returns display-property untyped; no default is applied when it is missing.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DISPLAYPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "display-property" attribute
         */
        @Override
        public boolean isSetDisplayProperty() {
            // True when display-property is written on the item-descriptor.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DISPLAYPROPERTY) != null);
            }
        }

        /**
         * Sets the "display-property" attribute
         */
        @Override
        public void setDisplayProperty(final XmlAnySimpleType displayProperty) {
            // Finds display-property or adds it, then writes the value into it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DISPLAYPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(DISPLAYPROPERTY);
                }

                target.set(displayProperty);
            }
        }

        /**
         * Appends and returns a new empty "display-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewDisplayProperty() {
            // Creates display-property directly and returns the empty value to be filled in place.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(DISPLAYPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "display-property" attribute
         */
        @Override
        public void unsetDisplayProperty() {
            // Removes display-property; getDisplayProperty then yields null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DISPLAYPROPERTY);
            }
        }

        /**
         * Gets the "version-property" attribute
         */
        @Override
        public XmlAnySimpleType getVersionProperty() {
            // Untyped read of version-property, separate from the Flag-typed versionable
            // attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(VERSIONPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "version-property" attribute
         */
        @Override
        public boolean isSetVersionProperty() {
            // Existence check for version-property.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(VERSIONPROPERTY) != null);
            }
        }

        /**
         * Sets the "version-property" attribute
         */
        @Override
        public void setVersionProperty(final XmlAnySimpleType versionProperty) {
            // Writes version-property, adding it only when absent so a single attribute remains.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(VERSIONPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(VERSIONPROPERTY);
                }

                target.set(versionProperty);
            }
        }

        /**
         * Appends and returns a new empty "version-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewVersionProperty() {
            // Appends version-property without looking for one already present.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(VERSIONPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "version-property" attribute
         */
        @Override
        public void unsetVersionProperty() {
            // Removes version-property; versionable is left as it was.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(VERSIONPROPERTY);
            }
        }

        /**
         * Gets the "hidden" attribute
         */
        @Override
        public Flag.Enum getHidden() {
            // Enum read of hidden: a value in the XML wins, then the schema default, and null only
            // when neither is there.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    // Falls back to the declared default so that an element without hidden still
                    // has an effective value.
                    target = (SimpleValue) get_default_attribute_value(HIDDEN);
                }

                if (target == null) {
                    return null;
                }

                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "hidden" attribute
         */
        @Override
        public Flag xgetHidden() {
            // Returns hidden as a Flag object, using the schema default object when the attribute
            // is not written.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // Distinguishes an explicit hidden from a defaulted one: false whenever the XML omits
            // it, whatever getHidden returns.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(HIDDEN) != null);
            }
        }

        /**
         * Sets the "hidden" attribute
         */
        @Override
        public void setHidden(final Flag.Enum hidden) {
            // Stores an enum constant in hidden, creating the attribute on the first call.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(HIDDEN);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(HIDDEN);
                }

                target.setEnumValue(hidden);
            }
        }

        /**
         * Sets (as xml) the "hidden" attribute
         */
        @Override
        public void xsetHidden(final Flag hidden) {
            // Writes a Flag XML value into hidden after find-or-create.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // Removes hidden; reads go back to the schema default.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(HIDDEN);
            }
        }

        /**
         * Gets the "expert" attribute
         */
        @Override
        public Flag.Enum getExpert() {
            // expert uses the same Flag fallback chain as hidden: written value, then schema
            // default, then null.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(EXPERT);

                if (target == null) {
                    // Supplies the schema's expert default when the XML lacks the attribute.
                    target = (SimpleValue) get_default_attribute_value(EXPERT);
                }

                if (target == null) {
                    return null;
                }

                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "expert" attribute
         */
        @Override
        public Flag xgetExpert() {
            // Flag-object read of expert with the same default fallback.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // True only when expert is written in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(EXPERT) != null);
            }
        }

        /**
         * Sets the "expert" attribute
         */
        @Override
        public void setExpert(final Flag.Enum expert) {
            // Finds or creates expert, then writes the enum constant's text.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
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
        public void xsetExpert(final Flag expert) {
            // Writes a Flag object into expert, adding the attribute if needed.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // Removes expert so that getExpert reports the default again.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(EXPERT);
            }
        }

        /**
         * Gets the "writable" attribute
         */
        @Override
        public Flag.Enum getWritable() {
            // Enum read of writable, falling back to the schema default when the XML omits it.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    // Without this fallback an absent writable would read as null even when the
                    // schema declares its value.
                    target = (SimpleValue) get_default_attribute_value(WRITABLE);
                }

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
            // Returns the Flag object for writable, or the default object when it is not written.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // Reports whether writable is written explicitly, not its effective value.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(WRITABLE) != null);
            }
        }

        /**
         * Sets the "writable" attribute
         */
        @Override
        public void setWritable(final Flag.Enum writable) {
            // Creates writable if needed and stores the enum constant through setEnumValue.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WRITABLE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(WRITABLE);
                }

                target.setEnumValue(writable);
            }
        }

        /**
         * Sets (as xml) the "writable" attribute
         */
        @Override
        public void xsetWritable(final Flag writable) {
            // Writes a Flag XML value into writable after the find-or-create step.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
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
            // Removes writable; getWritable then returns the schema default, or null when none is
            // declared.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(WRITABLE);
            }
        }

        /**
         * Gets the "description" attribute
         */
        @Override
        public XmlAnySimpleType getDescription() {
            // Returns description as untyped text; null when absent because no default is
            // consulted.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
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
            // True when description is present, separate from description-resource.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DESCRIPTION) != null);
            }
        }

        /**
         * Sets the "description" attribute
         */
        @Override
        public void setDescription(final XmlAnySimpleType description) {
            // Updates description in place or creates it, so one description attribute remains.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DESCRIPTION);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(DESCRIPTION);
                }

                target.set(description);
            }
        }

        /**
         * Appends and returns a new empty "description" attribute
         */
        @Override
        public XmlAnySimpleType addNewDescription() {
            // Adds description without a prior find and returns the new empty value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(DESCRIPTION);

                return target;
            }
        }

        /**
         * Unsets the "description" attribute
         */
        @Override
        public void unsetDescription() {
            // Removes description; description-resource is untouched.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DESCRIPTION);
            }
        }

        /**
         * Gets the "description-resource" attribute
         */
        @Override
        public XmlAnySimpleType getDescriptionResource() {
            // Untyped read of description-resource, null when the attribute is not written.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DESCRIPTIONRESOURCE);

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
            // Existence check for description-resource.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(DESCRIPTIONRESOURCE) != null);
            }
        }

        /**
         * Sets the "description-resource" attribute
         */
        @Override
        public void setDescriptionResource(final XmlAnySimpleType descriptionResource) {
            // Writes description-resource, creating it only when the element has none.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(DESCRIPTIONRESOURCE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(DESCRIPTIONRESOURCE);
                }

                target.set(descriptionResource);
            }
        }

        /**
         * Appends and returns a new empty "description-resource" attribute
         */
        @Override
        public XmlAnySimpleType addNewDescriptionResource() {
            // Creates description-resource directly for an element that lacks it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(DESCRIPTIONRESOURCE);

                return target;
            }
        }

        /**
         * Unsets the "description-resource" attribute
         */
        @Override
        public void unsetDescriptionResource() {
            // Removes description-resource from the element.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DESCRIPTIONRESOURCE);
            }
        }

        /**
         * Gets the "cache-mode" attribute
         */
        @Override
        public CacheMode.Enum getCacheMode() {
            // Enum read typed by CacheMode rather than Flag; it falls back to the schema default
            // before returning null.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    // The schema's cache-mode default is used when the XML does not set one.
                    target = (SimpleValue) get_default_attribute_value(CACHEMODE);
                }

                if (target == null) {
                    return null;
                }

                // The cast to CacheMode.Enum holds because cache-mode's schema type is CacheMode,
                // so getEnumValue yields one of its constants.
                return (CacheMode.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "cache-mode" attribute
         */
        @Override
        public CacheMode xgetCacheMode() {
            // Returns the CacheMode XML object, using the schema default object when cache-mode is
            // absent.
            synchronized (monitor()) {
                check_orphaned();

                CacheMode target = null;
                target = (CacheMode) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (CacheMode) get_default_attribute_value(CACHEMODE);
                }

                return target;
            }
        }

        /**
         * True if has "cache-mode" attribute
         */
        @Override
        public boolean isSetCacheMode() {
            // True only when cache-mode is written in the XML, even if a default makes
            // getCacheMode non-null.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CACHEMODE) != null);
            }
        }

        /**
         * Sets the "cache-mode" attribute
         */
        @Override
        public void setCacheMode(final CacheMode.Enum cacheMode) {
            // Finds or adds cache-mode and stores the CacheMode constant's text in it.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(CACHEMODE);
                }

                target.setEnumValue(cacheMode);
            }
        }

        /**
         * Sets (as xml) the "cache-mode" attribute
         */
        @Override
        public void xsetCacheMode(final CacheMode cacheMode) {
            // Writes a CacheMode XML value into cache-mode, creating the attribute on first use.
            synchronized (monitor()) {
                check_orphaned();

                CacheMode target = null;
                target = (CacheMode) get_store().find_attribute_user(CACHEMODE);

                if (target == null) {
                    target = (CacheMode) get_store().add_attribute_user(CACHEMODE);
                }

                target.set(cacheMode);
            }
        }

        /**
         * Unsets the "cache-mode" attribute
         */
        @Override
        public void unsetCacheMode() {
            // Removes cache-mode; reads then report the schema default.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CACHEMODE);
            }
        }

        /**
         * Gets the "id-space-name" attribute
         */
        @Override
        public XmlAnySimpleType getIdSpaceName() {
            // Returns id-space-name untyped; null when absent, with no default applied.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(IDSPACENAME);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "id-space-name" attribute
         */
        @Override
        public boolean isSetIdSpaceName() {
            // Presence test for id-space-name, separate from the plural id-space-names.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(IDSPACENAME) != null);
            }
        }

        /**
         * Sets the "id-space-name" attribute
         */
        @Override
        public void setIdSpaceName(final XmlAnySimpleType idSpaceName) {
            // Updates or creates id-space-name so one attribute holds the value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(IDSPACENAME);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(IDSPACENAME);
                }

                target.set(idSpaceName);
            }
        }

        /**
         * Appends and returns a new empty "id-space-name" attribute
         */
        @Override
        public XmlAnySimpleType addNewIdSpaceName() {
            // Adds id-space-name without first looking for it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(IDSPACENAME);

                return target;
            }
        }

        /**
         * Unsets the "id-space-name" attribute
         */
        @Override
        public void unsetIdSpaceName() {
            // Removes id-space-name; id-space-names stays as it was.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(IDSPACENAME);
            }
        }

        /**
         * Gets the "id-space-names" attribute
         */
        @Override
        public XmlAnySimpleType getIdSpaceNames() {
            // Returns id-space-names as a single untyped value; any list inside the text is not
            // split apart here.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(IDSPACENAMES);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "id-space-names" attribute
         */
        @Override
        public boolean isSetIdSpaceNames() {
            // True when id-space-names is written on the element.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(IDSPACENAMES) != null);
            }
        }

        /**
         * Sets the "id-space-names" attribute
         */
        @Override
        public void setIdSpaceNames(final XmlAnySimpleType idSpaceNames) {
            // Find-or-create then set for id-space-names, keeping a single attribute.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(IDSPACENAMES);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(IDSPACENAMES);
                }

                target.set(idSpaceNames);
            }
        }

        /**
         * Appends and returns a new empty "id-space-names" attribute
         */
        @Override
        public XmlAnySimpleType addNewIdSpaceNames() {
            // Creates id-space-names directly and returns the empty value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(IDSPACENAMES);

                return target;
            }
        }

        /**
         * Unsets the "id-space-names" attribute
         */
        @Override
        public void unsetIdSpaceNames() {
            // Removes id-space-names from the XML.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(IDSPACENAMES);
            }
        }

        /**
         * Gets the "text-search-properties" attribute
         */
        @Override
        public XmlAnySimpleType getTextSearchProperties() {
            // Returns text-search-properties as one untyped value, without splitting it into
            // separate property names.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(TEXTSEARCHPROPERTIES);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "text-search-properties" attribute
         */
        @Override
        public boolean isSetTextSearchProperties() {
            // Existence check for text-search-properties.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(TEXTSEARCHPROPERTIES) != null);
            }
        }

        /**
         * Sets the "text-search-properties" attribute
         */
        @Override
        public void setTextSearchProperties(final XmlAnySimpleType textSearchProperties) {
            // Writes text-search-properties, adding the attribute only when it is missing.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(TEXTSEARCHPROPERTIES);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(TEXTSEARCHPROPERTIES);
                }

                target.set(textSearchProperties);
            }
        }

        /**
         * Appends and returns a new empty "text-search-properties" attribute
         */
        @Override
        public XmlAnySimpleType addNewTextSearchProperties() {
            // Adds text-search-properties without a prior find and returns it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(TEXTSEARCHPROPERTIES);

                return target;
            }
        }

        /**
         * Unsets the "text-search-properties" attribute
         */
        @Override
        public void unsetTextSearchProperties() {
            // Removes text-search-properties; the getter then returns null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(TEXTSEARCHPROPERTIES);
            }
        }

        /**
         * Gets the "item-cache-size" attribute
         */
        @Override
        public XmlAnySimpleType getItemCacheSize() {
            // Untyped read of item-cache-size; the text is not converted to a number here, and
            // getStringValue on the result gives it as written.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMCACHESIZE);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "item-cache-size" attribute
         */
        @Override
        public boolean isSetItemCacheSize() {
            // True when item-cache-size is written in the XML; no default makes it look set.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(ITEMCACHESIZE) != null);
            }
        }

        /**
         * Sets the "item-cache-size" attribute
         */
        @Override
        public void setItemCacheSize(final XmlAnySimpleType itemCacheSize) {
            // Updates or creates item-cache-size; because the type is untyped, no numeric range is
            // enforced at this layer.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMCACHESIZE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMCACHESIZE);
                }

                target.set(itemCacheSize);
            }
        }

        /**
         * Appends and returns a new empty "item-cache-size" attribute
         */
        @Override
        public XmlAnySimpleType addNewItemCacheSize() {
            // Adds an empty item-cache-size without checking for an existing one.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMCACHESIZE);

                return target;
            }
        }

        /**
         * Unsets the "item-cache-size" attribute
         */
        @Override
        public void unsetItemCacheSize() {
            // Removes item-cache-size; getItemCacheSize then returns null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ITEMCACHESIZE);
            }
        }

        /**
         * Gets the "item-cache-timeout" attribute
         */
        @Override
        public XmlAnySimpleType getItemCacheTimeout() {
            // Returns item-cache-timeout as untyped text, with no unit or numeric check applied.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMCACHETIMEOUT);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "item-cache-timeout" attribute
         */
        @Override
        public boolean isSetItemCacheTimeout() {
            // Presence test for item-cache-timeout, separate from item-expire-timeout.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(ITEMCACHETIMEOUT) != null);
            }
        }

        /**
         * Sets the "item-cache-timeout" attribute
         */
        @Override
        public void setItemCacheTimeout(final XmlAnySimpleType itemCacheTimeout) {
            // Find-or-create then set for item-cache-timeout, leaving one attribute in place.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMCACHETIMEOUT);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMCACHETIMEOUT);
                }

                target.set(itemCacheTimeout);
            }
        }

        /**
         * Appends and returns a new empty "item-cache-timeout" attribute
         */
        @Override
        public XmlAnySimpleType addNewItemCacheTimeout() {
            // Creates item-cache-timeout directly and returns the empty value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMCACHETIMEOUT);

                return target;
            }
        }

        /**
         * Unsets the "item-cache-timeout" attribute
         */
        @Override
        public void unsetItemCacheTimeout() {
            // Removes item-cache-timeout; item-expire-timeout is unaffected.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ITEMCACHETIMEOUT);
            }
        }

        /**
         * Gets the "item-expire-timeout" attribute
         */
        @Override
        public XmlAnySimpleType getItemExpireTimeout() {
            // Untyped read of item-expire-timeout, or null when absent.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMEXPIRETIMEOUT);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "item-expire-timeout" attribute
         */
        @Override
        public boolean isSetItemExpireTimeout() {
            // True only when item-expire-timeout is present in the XML.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(ITEMEXPIRETIMEOUT) != null);
            }
        }

        /**
         * Sets the "item-expire-timeout" attribute
         */
        @Override
        public void setItemExpireTimeout(final XmlAnySimpleType itemExpireTimeout) {
            // Writes item-expire-timeout, adding it first if the element lacks it.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(ITEMEXPIRETIMEOUT);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(ITEMEXPIRETIMEOUT);
                }

                target.set(itemExpireTimeout);
            }
        }

        /**
         * Appends and returns a new empty "item-expire-timeout" attribute
         */
        @Override
        public XmlAnySimpleType addNewItemExpireTimeout() {
            // Adds item-expire-timeout without a prior lookup.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(ITEMEXPIRETIMEOUT);

                return target;
            }
        }

        /**
         * Unsets the "item-expire-timeout" attribute
         */
        @Override
        public void unsetItemExpireTimeout() {
            // Removes item-expire-timeout from the element.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ITEMEXPIRETIMEOUT);
            }
        }

        /**
         * Gets the "query-cache-size" attribute
         */
        @Override
        public XmlAnySimpleType getQueryCacheSize() {
            // Returns query-cache-size as untyped text; like item-cache-size it is not parsed
            // here.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(QUERYCACHESIZE);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "query-cache-size" attribute
         */
        @Override
        public boolean isSetQueryCacheSize() {
            // Existence check for query-cache-size.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(QUERYCACHESIZE) != null);
            }
        }

        /**
         * Sets the "query-cache-size" attribute
         */
        @Override
        public void setQueryCacheSize(final XmlAnySimpleType queryCacheSize) {
            // Updates or creates query-cache-size so a single attribute holds the new value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(QUERYCACHESIZE);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(QUERYCACHESIZE);
                }

                target.set(queryCacheSize);
            }
        }

        /**
         * Appends and returns a new empty "query-cache-size" attribute
         */
        @Override
        public XmlAnySimpleType addNewQueryCacheSize() {
            // Adds an empty query-cache-size and returns it for filling in.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(QUERYCACHESIZE);

                return target;
            }
        }

        /**
         * Unsets the "query-cache-size" attribute
         */
        @Override
        public void unsetQueryCacheSize() {
            // Removes query-cache-size; its getter returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(QUERYCACHESIZE);
            }
        }

        /**
         * Gets the "query-expire-timeout" attribute
         */
        @Override
        public XmlAnySimpleType getQueryExpireTimeout() {
            // Untyped read of query-expire-timeout, returned as written or null.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(QUERYEXPIRETIMEOUT);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "query-expire-timeout" attribute
         */
        @Override
        public boolean isSetQueryExpireTimeout() {
            // True when query-expire-timeout is written on the element.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(QUERYEXPIRETIMEOUT) != null);
            }
        }

        /**
         * Sets the "query-expire-timeout" attribute
         */
        @Override
        public void setQueryExpireTimeout(final XmlAnySimpleType queryExpireTimeout) {
            // Find-then-add for query-expire-timeout before writing the value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(QUERYEXPIRETIMEOUT);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(QUERYEXPIRETIMEOUT);
                }

                target.set(queryExpireTimeout);
            }
        }

        /**
         * Appends and returns a new empty "query-expire-timeout" attribute
         */
        @Override
        public XmlAnySimpleType addNewQueryExpireTimeout() {
            // Creates query-expire-timeout directly without looking for an existing one.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(QUERYEXPIRETIMEOUT);

                return target;
            }
        }

        /**
         * Unsets the "query-expire-timeout" attribute
         */
        @Override
        public void unsetQueryExpireTimeout() {
            // Removes query-expire-timeout from the XML.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(QUERYEXPIRETIMEOUT);
            }
        }

        /**
         * Gets the "id-separator" attribute
         */
        @Override
        public XmlAnySimpleType getIdSeparator() {
            // The only untyped attribute here whose getter consults a schema default: the written
            // value wins, otherwise the declared default is returned.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDSEPARATOR);

                if (target == null) {
                    // get_default_attribute_value already returns an XmlAnySimpleType, so no cast
                    // is needed on this branch.
                    target = get_default_attribute_value(IDSEPARATOR);
                }

                // Null comes back only when id-separator is absent and the schema declares no
                // default for it.
                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "id-separator" attribute
         */
        @Override
        public boolean isSetIdSeparator() {
            // Checks the XML only, so this can be false while getIdSeparator returns a default
            // value.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(IDSEPARATOR) != null);
            }
        }

        /**
         * Sets the "id-separator" attribute
         */
        @Override
        public void setIdSeparator(final XmlAnySimpleType idSeparator) {
            // Writes id-separator, creating it when missing; once written, the value replaces the
            // default in reads.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(IDSEPARATOR);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(IDSEPARATOR);
                }

                target.set(idSeparator);
            }
        }

        /**
         * Appends and returns a new empty "id-separator" attribute
         */
        @Override
        public XmlAnySimpleType addNewIdSeparator() {
            // Adds an empty id-separator without a prior find; while it stays empty,
            // getIdSeparator returns that empty value rather than the default.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(IDSEPARATOR);

                return target;
            }
        }

        /**
         * Unsets the "id-separator" attribute
         */
        @Override
        public void unsetIdSeparator() {
            // Removes id-separator so reads fall back to the schema default again.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(IDSEPARATOR);
            }
        }

        /**
         * Gets the "versionable" attribute
         */
        @Override
        public Flag.Enum getVersionable() {
            // Unlike the other Flag getters, no schema default is consulted: an absent versionable
            // attribute gives null.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VERSIONABLE);

                // Returning here skips any default lookup, so a null result means versionable is
                // not written in the XML.
                if (target == null) {
                    return null;
                }

                return (Flag.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "versionable" attribute
         */
        @Override
        public Flag xgetVersionable() {
            // Returns the Flag object for versionable, or null when it is absent, with no default
            // fallback.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(VERSIONABLE);

                return target;
            }
        }

        /**
         * True if has "versionable" attribute
         */
        @Override
        public boolean isSetVersionable() {
            // For versionable, presence and a non-null getVersionable() go together, since neither
            // getter uses a default.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(VERSIONABLE) != null);
            }
        }

        /**
         * Sets the "versionable" attribute
         */
        @Override
        public void setVersionable(final Flag.Enum versionable) {
            // Finds or creates versionable and stores the enum constant's text in it.
            synchronized (monitor()) {
                check_orphaned();

                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VERSIONABLE);

                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(VERSIONABLE);
                }

                target.setEnumValue(versionable);
            }
        }

        /**
         * Sets (as xml) the "versionable" attribute
         */
        @Override
        public void xsetVersionable(final Flag versionable) {
            // Writes a Flag XML value into versionable after find-or-create.
            synchronized (monitor()) {
                check_orphaned();

                Flag target = null;
                target = (Flag) get_store().find_attribute_user(VERSIONABLE);

                if (target == null) {
                    target = (Flag) get_store().add_attribute_user(VERSIONABLE);
                }

                target.set(versionable);
            }
        }

        /**
         * Unsets the "versionable" attribute
         */
        @Override
        public void unsetVersionable() {
            // Removes versionable; with no default lookup, both getters then return null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(VERSIONABLE);
            }
        }

        /**
         * Gets the "context-membership-property" attribute
         */
        @Override
        public XmlAnySimpleType getContextMembershipProperty() {
            // Returns context-membership-property as untyped text, or null when absent.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTEXTMEMBERSHIPPROPERTY);

                if (target == null) {
                    return null;
                }

                return target;
            }
        }

        /**
         * True if has "context-membership-property" attribute
         */
        @Override
        public boolean isSetContextMembershipProperty() {
            // Existence check for context-membership-property.
            synchronized (monitor()) {
                check_orphaned();

                return (get_store().find_attribute_user(CONTEXTMEMBERSHIPPROPERTY) != null);
            }
        }

        /**
         * Sets the "context-membership-property" attribute
         */
        @Override
        public void setContextMembershipProperty(
            final XmlAnySimpleType contextMembershipProperty) {
            // Updates or creates context-membership-property, keeping a single attribute of that
            // name.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .find_attribute_user(CONTEXTMEMBERSHIPPROPERTY);

                if (target == null) {
                    target = (XmlAnySimpleType) get_store()
                            .add_attribute_user(CONTEXTMEMBERSHIPPROPERTY);
                }

                target.set(contextMembershipProperty);
            }
        }

        /**
         * Appends and returns a new empty "context-membership-property" attribute
         */
        @Override
        public XmlAnySimpleType addNewContextMembershipProperty() {
            // Adds context-membership-property without first looking for it and returns the empty
            // value.
            synchronized (monitor()) {
                check_orphaned();

                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store()
                        .add_attribute_user(CONTEXTMEMBERSHIPPROPERTY);

                return target;
            }
        }

        /**
         * Unsets the "context-membership-property" attribute
         */
        @Override
        public void unsetContextMembershipProperty() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes context-membership-property so both its getter and isSet check report it
                // absent.
                get_store().remove_attribute(CONTEXTMEMBERSHIPPROPERTY);
            }
        }
    }
}
