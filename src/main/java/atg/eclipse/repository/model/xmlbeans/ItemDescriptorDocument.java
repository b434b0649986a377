/*
 * Gives typed access, through Apache XMLBeans, to an XML document whose root holds one
 * item-descriptor element. The outer interface gets, replaces or creates that root child, and its
 * Factory turns text, files, URLs, byte and character streams, StAX readers and DOM nodes into
 * instances. Each Factory method ends in the same call: the context type loader is given the
 * source and this interface's schema type, and the result is cast back. ItemDescriptor exposes the
 * element's content: four repeated child lists edited by index, an optional rql filter, and many
 * optional simple or enumerated values, each with a presence test and removal. The only state held
 * here is the two static schema type constants; instances come from whatever the loader builds for
 * those types.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

public interface ItemDescriptorDocument extends XmlObject
{
    /**
     * Resolved from the type system holder when the interface is first initialized, and passed by
     * every outer Factory method so the loader builds and parses against this document type rather
     * than inferring one.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("itemdescriptor00d0doctype");
    
    /**
     * Returns the single item-descriptor child of the document root; there is no isSet or unset
     * for it, so the interface treats it as the one required root element.
     */
    ItemDescriptor getItemDescriptor();
    
    void setItemDescriptor(final ItemDescriptor p0);
    
    /**
     * Creates a new empty item-descriptor child under the root and returns it, so the caller can
     * fill it through the ItemDescriptor methods.
     */
    ItemDescriptor addNewItemDescriptor();
    
    /**
     * Holds only static entry points, and its private constructor blocks instantiation. Methods
     * come in pairs: one passes null options so the loader uses its defaults, and the other
     * forwards the caller's XmlOptions unchanged.
     */
    public static final class Factory
    {
        public static ItemDescriptorDocument newInstance() {
            // Builds an empty document of this type with nothing under the root; call
            // addNewItemDescriptor before reading the root child.
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().newInstance(ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument newInstance(final XmlOptions xmlOptions) {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().newInstance(ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * The string is the XML text itself, not a file name; XmlException reports content the
         * loader cannot parse as this document type.
         */
        public static ItemDescriptorDocument parse(final String s) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(s, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(s, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Reads the XML from the file; IOException covers failures to open or read it, separately
         * from XmlException for bad content.
         */
        public static ItemDescriptorDocument parse(final File file) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(file, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(file, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Fetches the XML from the URL before parsing, so network or access failures surface as
         * IOException.
         */
        public static ItemDescriptorDocument parse(final URL url) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(url, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(url, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Takes raw bytes, so the parser works out the character encoding from the content; the
         * Reader overload below receives characters that are already decoded.
         */
        public static ItemDescriptorDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(inputStream, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(inputStream, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Use this form when the text is already decoded into characters, for example from a
         * string or a file opened with a known charset.
         */
        public static ItemDescriptorDocument parse(final Reader reader) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(reader, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(reader, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Parses from a standard StAX reader; only XmlException is declared, so read errors from
         * the reader are reported through it.
         */
        public static ItemDescriptorDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Builds the document from an existing DOM node instead of from serialized text.
         */
        public static ItemDescriptorDocument parse(final Node node) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(node, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(node, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Reads from the XMLBeans stream interface, which adds XMLStreamException for errors
         * raised by the stream itself.
         */
        public static ItemDescriptorDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static ItemDescriptorDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ItemDescriptorDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Wraps the given stream so the events read through it are validated against this document
         * type; the stream is returned, not parsed into an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, ItemDescriptorDocument.type, (XmlOptions)null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, ItemDescriptorDocument.type, xmlOptions);
        }
        
        /**
         * Private so the class stays a holder of static methods.
         */
        private Factory() {
        }
    }
    
    /**
     * Content of the item-descriptor element: ordered lists of property, table, attribute and
     * named-query children, an optional rql filter, and a set of optional values, each paired with
     * a presence test and an unset.
     */
    public interface ItemDescriptor extends XmlObject
    {
        /**
         * Schema type of the element itself, distinct from the document type above; the nested
         * Factory uses it to create standalone elements.
         */
        public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("itemdescriptorb075elemtype");
        
        /**
         * Returns every property child in document order; the int overload below returns one by
         * index, and valid indexes run from zero to sizeOfPropertyArray minus one.
         */
        PropertyDocument.Property[] getPropertyArray();
        
        PropertyDocument.Property getPropertyArray(final int p0);
        
        int sizeOfPropertyArray();
        
        /**
         * The array form replaces the whole property list, while the indexed form replaces the
         * single child at that position.
         */
        void setPropertyArray(final PropertyDocument.Property[] p0);
        
        void setPropertyArray(final int p0, final PropertyDocument.Property p1);
        
        /**
         * Inserts an empty property at the index and shifts later ones back: with three
         * properties, inserting at 1 gives four, and the old index-1 entry moves to index 2.
         */
        PropertyDocument.Property insertNewProperty(final int p0);
        
        /**
         * Appends an empty property after the last one and returns it for filling.
         */
        PropertyDocument.Property addNewProperty();
        
        /**
         * Deletes the property at the index, so every later property moves one place forward.
         */
        void removeProperty(final int p0);
        
        /**
         * Tables follow the same index-based list contract as properties: bulk and indexed get and
         * set, a count, insert at an index, append and remove.
         */
        TableDocument.Table[] getTableArray();
        
        TableDocument.Table getTableArray(final int p0);
        
        int sizeOfTableArray();
        
        void setTableArray(final TableDocument.Table[] p0);
        
        void setTableArray(final int p0, final TableDocument.Table p1);
        
        TableDocument.Table insertNewTable(final int p0);
        
        TableDocument.Table addNewTable();
        
        void removeTable(final int p0);
        
        /**
         * Attribute children use the same list contract as properties and tables.
         */
        AttributeDocument.Attribute[] getAttributeArray();
        
        AttributeDocument.Attribute getAttributeArray(final int p0);
        
        int sizeOfAttributeArray();
        
        void setAttributeArray(final AttributeDocument.Attribute[] p0);
        
        void setAttributeArray(final int p0, final AttributeDocument.Attribute p1);
        
        AttributeDocument.Attribute insertNewAttribute(final int p0);
        
        AttributeDocument.Attribute addNewAttribute();
        
        void removeAttribute(final int p0);
        
        /**
         * Named queries use the same list contract again; counts and indexes of the four lists are
         * independent of each other.
         */
        NamedQueryDocument.NamedQuery[] getNamedQueryArray();
        
        NamedQueryDocument.NamedQuery getNamedQueryArray(final int p0);
        
        int sizeOfNamedQueryArray();
        
        void setNamedQueryArray(final NamedQueryDocument.NamedQuery[] p0);
        
        void setNamedQueryArray(final int p0, final NamedQueryDocument.NamedQuery p1);
        
        NamedQueryDocument.NamedQuery insertNewNamedQuery(final int p0);
        
        NamedQueryDocument.NamedQuery addNewNamedQuery();
        
        void removeNamedQuery(final int p0);
        
        /**
         * The rql filter is a single optional child: isSetRqlFilter tells whether it is present,
         * addNewRqlFilter creates one, and unsetRqlFilter removes it.
         */
        RqlFilterDocument.RqlFilter getRqlFilter();
        
        boolean isSetRqlFilter();
        
        void setRqlFilter(final RqlFilterDocument.RqlFilter p0);
        
        RqlFilterDocument.RqlFilter addNewRqlFilter();
        
        void unsetRqlFilter();
        
        /**
         * Unlike the other simple values here, name has no isSet or unset, so callers can neither
         * test for its absence nor remove it through this interface.
         */
        XmlAnySimpleType getName();
        
        void setName(final XmlAnySimpleType p0);
        
        /**
         * Creates a fresh empty value of the simple type and returns it; the caller sets its
         * content on the returned object.
         */
        XmlAnySimpleType addNewName();
        
        /**
         * The optional simple values from here on share one pattern: get returns the value, isSet
         * tells whether it is present, set replaces it, addNew creates an empty one, and unset
         * removes it.
         */
        XmlAnySimpleType getDisplayName();
        
        boolean isSetDisplayName();
        
        void setDisplayName(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewDisplayName();
        
        void unsetDisplayName();
        
        XmlAnySimpleType getDisplayNameResource();
        
        boolean isSetDisplayNameResource();
        
        void setDisplayNameResource(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewDisplayNameResource();
        
        void unsetDisplayNameResource();
        
        /**
         * Enumerated flags come in two forms: getDefault gives the Flag.Enum constant, while
         * xgetDefault gives the typed XML value object, which is the form to use when working with
         * the value as XML.
         */
        Flag.Enum getDefault();
        
        Flag xgetDefault();
        
        /**
         * Use isSetDefault to tell an absent flag from a present one before relying on the get
         * result.
         */
        boolean isSetDefault();
        
        void setDefault(final Flag.Enum p0);
        
        /**
         * Sets the flag from a typed Flag object; setDefault takes the plain enum constant
         * instead.
         */
        void xsetDefault(final Flag p0);
        
        void unsetDefault();
        
        /**
         * Super type and the two sub-type values are separate optional strings; nothing in this
         * interface checks that they are consistent with one another.
         */
        XmlAnySimpleType getSuperType();
        
        boolean isSetSuperType();
        
        void setSuperType(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewSuperType();
        
        void unsetSuperType();
        
        XmlAnySimpleType getSubTypeProperty();
        
        boolean isSetSubTypeProperty();
        
        void setSubTypeProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewSubTypeProperty();
        
        void unsetSubTypeProperty();
        
        XmlAnySimpleType getSubTypeValue();
        
        boolean isSetSubTypeValue();
        
        void setSubTypeValue(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewSubTypeValue();
        
        void unsetSubTypeValue();
        
        /**
         * The copy-from value is an independent optional value with the same get, isSet, set,
         * addNew and unset set of calls.
         */
        XmlAnySimpleType getCopyFrom();
        
        boolean isSetCopyFrom();
        
        void setCopyFrom(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewCopyFrom();
        
        void unsetCopyFrom();
        
        /**
         * Content, folder and use-id-for-path are three more Flag values, each with the enum and
         * typed forms and its own presence test.
         */
        Flag.Enum getContent();
        
        Flag xgetContent();
        
        boolean isSetContent();
        
        void setContent(final Flag.Enum p0);
        
        void xsetContent(final Flag p0);
        
        void unsetContent();
        
        Flag.Enum getFolder();
        
        Flag xgetFolder();
        
        boolean isSetFolder();
        
        void setFolder(final Flag.Enum p0);
        
        void xsetFolder(final Flag p0);
        
        void unsetFolder();
        
        Flag.Enum getUseIdForPath();
        
        Flag xgetUseIdForPath();
        
        boolean isSetUseIdForPath();
        
        void setUseIdForPath(final Flag.Enum p0);
        
        void xsetUseIdForPath(final Flag p0);
        
        void unsetUseIdForPath();
        
        /**
         * This group names properties of the item by string value; nothing in this interface
         * checks that the named properties exist in the property list.
         */
        XmlAnySimpleType getContentNameProperty();
        
        boolean isSetContentNameProperty();
        
        void setContentNameProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContentNameProperty();
        
        void unsetContentNameProperty();
        
        XmlAnySimpleType getContentPathProperty();
        
        boolean isSetContentPathProperty();
        
        void setContentPathProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContentPathProperty();
        
        void unsetContentPathProperty();
        
        XmlAnySimpleType getContentProperty();
        
        boolean isSetContentProperty();
        
        void setContentProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContentProperty();
        
        void unsetContentProperty();
        
        XmlAnySimpleType getContentLengthProperty();
        
        boolean isSetContentLengthProperty();
        
        void setContentLengthProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContentLengthProperty();
        
        void unsetContentLengthProperty();
        
        XmlAnySimpleType getContentChecksumProperty();
        
        boolean isSetContentChecksumProperty();
        
        void setContentChecksumProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContentChecksumProperty();
        
        void unsetContentChecksumProperty();
        
        XmlAnySimpleType getFolderIdProperty();
        
        boolean isSetFolderIdProperty();
        
        void setFolderIdProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewFolderIdProperty();
        
        void unsetFolderIdProperty();
        
        XmlAnySimpleType getLastModifiedProperty();
        
        boolean isSetLastModifiedProperty();
        
        void setLastModifiedProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewLastModifiedProperty();
        
        void unsetLastModifiedProperty();
        
        XmlAnySimpleType getDisplayProperty();
        
        boolean isSetDisplayProperty();
        
        void setDisplayProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewDisplayProperty();
        
        void unsetDisplayProperty();
        
        /**
         * Version property follows the same optional-value pattern as the other property-name
         * values above.
         */
        XmlAnySimpleType getVersionProperty();
        
        boolean isSetVersionProperty();
        
        void setVersionProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewVersionProperty();
        
        void unsetVersionProperty();
        
        /**
         * Hidden, expert and writable are independent Flag values; unsetting one removes it rather
         * than setting it to a particular flag value.
         */
        Flag.Enum getHidden();
        
        Flag xgetHidden();
        
        boolean isSetHidden();
        
        void setHidden(final Flag.Enum p0);
        
        void xsetHidden(final Flag p0);
        
        void unsetHidden();
        
        Flag.Enum getExpert();
        
        Flag xgetExpert();
        
        boolean isSetExpert();
        
        void setExpert(final Flag.Enum p0);
        
        void xsetExpert(final Flag p0);
        
        void unsetExpert();
        
        Flag.Enum getWritable();
        
        Flag xgetWritable();
        
        boolean isSetWritable();
        
        void setWritable(final Flag.Enum p0);
        
        void xsetWritable(final Flag p0);
        
        void unsetWritable();
        
        /**
         * The description and its resource key are two separate optional values; setting one
         * leaves the other unchanged.
         */
        XmlAnySimpleType getDescription();
        
        boolean isSetDescription();
        
        void setDescription(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewDescription();
        
        void unsetDescription();
        
        XmlAnySimpleType getDescriptionResource();
        
        boolean isSetDescriptionResource();
        
        void setDescriptionResource(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewDescriptionResource();
        
        void unsetDescriptionResource();
        
        /**
         * The cache mode uses its own CacheMode enumeration, with the same pairing of an enum
         * getter and setter alongside typed xget and xset forms.
         */
        CacheMode.Enum getCacheMode();
        
        CacheMode xgetCacheMode();
        
        boolean isSetCacheMode();
        
        void setCacheMode(final CacheMode.Enum p0);
        
        void xsetCacheMode(final CacheMode p0);
        
        void unsetCacheMode();
        
        /**
         * The singular and plural id space values are stored separately, and this interface does
         * not stop both from being set at once.
         */
        XmlAnySimpleType getIdSpaceName();
        
        boolean isSetIdSpaceName();
        
        void setIdSpaceName(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewIdSpaceName();
        
        void unsetIdSpaceName();
        
        XmlAnySimpleType getIdSpaceNames();
        
        boolean isSetIdSpaceNames();
        
        void setIdSpaceNames(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewIdSpaceNames();
        
        void unsetIdSpaceNames();
        
        /**
         * Text search properties are held as one simple value, not as a list; any splitting into
         * names is left to callers.
         */
        XmlAnySimpleType getTextSearchProperties();
        
        boolean isSetTextSearchProperties();
        
        void setTextSearchProperties(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewTextSearchProperties();
        
        void unsetTextSearchProperties();
        
        /**
         * Cache sizes and timeouts are typed only as any simple type, so this interface does not
         * restrict them to numbers; any numeric conversion or range check is up to the caller.
         */
        XmlAnySimpleType getItemCacheSize();
        
        boolean isSetItemCacheSize();
        
        void setItemCacheSize(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewItemCacheSize();
        
        void unsetItemCacheSize();
        
        XmlAnySimpleType getItemCacheTimeout();
        
        boolean isSetItemCacheTimeout();
        
        void setItemCacheTimeout(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewItemCacheTimeout();
        
        void unsetItemCacheTimeout();
        
        XmlAnySimpleType getItemExpireTimeout();
        
        boolean isSetItemExpireTimeout();
        
        void setItemExpireTimeout(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewItemExpireTimeout();
        
        void unsetItemExpireTimeout();
        
        XmlAnySimpleType getQueryCacheSize();
        
        boolean isSetQueryCacheSize();
        
        void setQueryCacheSize(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewQueryCacheSize();
        
        void unsetQueryCacheSize();
        
        XmlAnySimpleType getQueryExpireTimeout();
        
        boolean isSetQueryExpireTimeout();
        
        void setQueryExpireTimeout(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewQueryExpireTimeout();
        
        void unsetQueryExpireTimeout();
        
        /**
         * The id separator is one more optional simple value, unset by default until addNew or set
         * supplies it.
         */
        XmlAnySimpleType getIdSeparator();
        
        boolean isSetIdSeparator();
        
        void setIdSeparator(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewIdSeparator();
        
        void unsetIdSeparator();
        
        /**
         * Versionable is a Flag with the same enum and typed accessors as the other flags.
         */
        Flag.Enum getVersionable();
        
        Flag xgetVersionable();
        
        boolean isSetVersionable();
        
        void setVersionable(final Flag.Enum p0);
        
        void xsetVersionable(final Flag p0);
        
        void unsetVersionable();
        
        /**
         * The context membership property is the last optional simple value and follows the same
         * five-call pattern.
         */
        XmlAnySimpleType getContextMembershipProperty();
        
        boolean isSetContextMembershipProperty();
        
        void setContextMembershipProperty(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewContextMembershipProperty();
        
        void unsetContextMembershipProperty();
        
        /**
         * Offers only newInstance and no parse methods, so parsing XML text goes through the outer
         * document Factory and then getItemDescriptor.
         */
        public static final class Factory
        {
            public static ItemDescriptor newInstance() {
                // Creates a standalone empty element of the item-descriptor type, not attached to
                // any document, using the loader's default options.
                return (ItemDescriptor)XmlBeans.getContextTypeLoader().newInstance(ItemDescriptor.type, (XmlOptions)null);
            }
            
            public static ItemDescriptor newInstance(final XmlOptions xmlOptions) {
                // Same as the no-argument form, but forwards the caller's XmlOptions to the
                // loader.
                return (ItemDescriptor)XmlBeans.getContextTypeLoader().newInstance(ItemDescriptor.type, xmlOptions);
            }
            
            /**
             * Private so the nested class, like the outer Factory, cannot be instantiated.
             */
            private Factory() {
            }
        }
    }
}
