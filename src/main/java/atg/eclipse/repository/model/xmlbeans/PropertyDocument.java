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

/**
 * An XML document.
 * This is a document type.
 * (A complex type with an element of the same name.)
 * It can be used to parse XML documents.
 * It corresponds to the global element "property".
 */
public interface PropertyDocument extends XmlObject {
    /**
     * Schema type of the whole property document, looked up once by its handle when this interface
     * is first initialized. Every factory method below passes this value, so the loader builds and
     * checks documents against this exact type. The cast is needed because the lookup returns a
     * general schema component, not a SchemaType.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("property5d4edoctype");

    /**
     * Gets the "property" element
     */
    Property getProperty();

    /**
     * Sets the "property" element
     */
    void setProperty(Property property);

    /**
     * Appends and returns a new empty "property" element
     */
    Property addNewProperty();

    /**
     * An XML property element.
     * This is a complex type.
     */
    public interface Property extends XmlObject {
        /**
         * Schema type of the inner property element on its own, without the document that wraps
         * it. Among its child elements, only name has no isSet or unset accessor, so it is the one
         * child each property element is expected to carry. Option and attribute children repeat
         * and are reached by index, while the other children and the attributes occur at most
         * once.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("property264delemtype");

        /**
         * Gets the "derivation" element
         */
        DerivationDocument.Derivation getDerivation();

        /**
         * True if has "derivation" element
         */
        boolean isSetDerivation();

        /**
         * Sets the "derivation" element
         */
        void setDerivation(DerivationDocument.Derivation derivation);

        /**
         * Appends and returns a new empty "derivation" element
         */
        DerivationDocument.Derivation addNewDerivation();

        /**
         * Unsets the "derivation" element
         */
        void unsetDerivation();

        /**
         * Gets array of all "option" elements
         */
        OptionDocument.Option[] getOptionArray();

        /**
         * Gets ith "option" element
         */
        OptionDocument.Option getOptionArray(int i);

        /**
         * Returns number of "option" element
         */
        int sizeOfOptionArray();

        /**
         * Sets array of all "option" element
         */
        void setOptionArray(OptionDocument.Option[] optionArray);

        /**
         * Sets ith "option" element
         */
        void setOptionArray(int i, OptionDocument.Option option);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "option" element
         */
        OptionDocument.Option insertNewOption(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "option" element
         */
        OptionDocument.Option addNewOption();

        /**
         * Removes the ith "option" element
         */
        void removeOption(int i);

        /**
         * Gets array of all "attribute" elements
         */
        AttributeDocument.Attribute[] getAttributeArray();

        /**
         * Gets ith "attribute" element
         */
        AttributeDocument.Attribute getAttributeArray(int i);

        /**
         * Returns number of "attribute" element
         */
        int sizeOfAttributeArray();

        /**
         * Sets array of all "attribute" element
         */
        void setAttributeArray(AttributeDocument.Attribute[] attributeArray);

        /**
         * Sets ith "attribute" element
         */
        void setAttributeArray(int i, AttributeDocument.Attribute attribute);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "attribute" element
         */
        AttributeDocument.Attribute insertNewAttribute(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "attribute" element
         */
        AttributeDocument.Attribute addNewAttribute();

        /**
         * Removes the ith "attribute" element
         */
        void removeAttribute(int i);

        /**
         * Gets the "name" element
         */
        XmlAnySimpleType getName();

        /**
         * Sets the "name" element
         */
        void setName(XmlAnySimpleType name);

        /**
         * Appends and returns a new empty "name" element
         */
        XmlAnySimpleType addNewName();

        /**
         * Gets the "column-name" element
         */
        XmlAnySimpleType getColumnName();

        /**
         * True if has "column-name" element
         */
        boolean isSetColumnName();

        /**
         * Sets the "column-name" element
         */
        void setColumnName(XmlAnySimpleType columnName);

        /**
         * Appends and returns a new empty "column-name" element
         */
        XmlAnySimpleType addNewColumnName();

        /**
         * Unsets the "column-name" element
         */
        void unsetColumnName();

        /**
         * Gets the "column-names" element
         */
        XmlAnySimpleType getColumnNames();

        /**
         * True if has "column-names" element
         */
        boolean isSetColumnNames();

        /**
         * Sets the "column-names" element
         */
        void setColumnNames(XmlAnySimpleType columnNames);

        /**
         * Appends and returns a new empty "column-names" element
         */
        XmlAnySimpleType addNewColumnNames();

        /**
         * Unsets the "column-names" element
         */
        void unsetColumnNames();

        /**
         * Gets the "type" element
         */
        XmlAnySimpleType getPropertyType();

        /**
         * True if has "type" element
         */
        boolean isSetPropertyType();

        /**
         * Sets the "type" element
         */
        void setPropertyType(XmlAnySimpleType propertyType);

        /**
         * Appends and returns a new empty "type" element
         */
        XmlAnySimpleType addNewPropertyType();

        /**
         * Unsets the "type" element
         */
        void unsetPropertyType();

        /**
         * Gets the "data-type" element
         */
        XmlAnySimpleType getDataType();

        /**
         * True if has "data-type" element
         */
        boolean isSetDataType();

        /**
         * Sets the "data-type" element
         */
        void setDataType(XmlAnySimpleType dataType);

        /**
         * Appends and returns a new empty "data-type" element
         */
        XmlAnySimpleType addNewDataType();

        /**
         * Unsets the "data-type" element
         */
        void unsetDataType();

        /**
         * Gets the "data-types" element
         */
        XmlAnySimpleType getDataTypes();

        /**
         * True if has "data-types" element
         */
        boolean isSetDataTypes();

        /**
         * Sets the "data-types" element
         */
        void setDataTypes(XmlAnySimpleType dataTypes);

        /**
         * Appends and returns a new empty "data-types" element
         */
        XmlAnySimpleType addNewDataTypes();

        /**
         * Unsets the "data-types" element
         */
        void unsetDataTypes();

        /**
         * Gets the "item-type" element
         */
        XmlAnySimpleType getItemType();

        /**
         * True if has "item-type" element
         */
        boolean isSetItemType();

        /**
         * Sets the "item-type" element
         */
        void setItemType(XmlAnySimpleType itemType);

        /**
         * Appends and returns a new empty "item-type" element
         */
        XmlAnySimpleType addNewItemType();

        /**
         * Unsets the "item-type" element
         */
        void unsetItemType();

        /**
         * Gets the "sql-type" element
         */
        XmlAnySimpleType getSqlType();

        /**
         * True if has "sql-type" element
         */
        boolean isSetSqlType();

        /**
         * Sets the "sql-type" element
         */
        void setSqlType(XmlAnySimpleType sqlType);

        /**
         * Appends and returns a new empty "sql-type" element
         */
        XmlAnySimpleType addNewSqlType();

        /**
         * Unsets the "sql-type" element
         */
        void unsetSqlType();

        /**
         * Gets the "sql-types" element
         */
        XmlAnySimpleType getSqlTypes();

        /**
         * True if has "sql-types" element
         */
        boolean isSetSqlTypes();

        /**
         * Sets the "sql-types" element
         */
        void setSqlTypes(XmlAnySimpleType sqlTypes);

        /**
         * Appends and returns a new empty "sql-types" element
         */
        XmlAnySimpleType addNewSqlTypes();

        /**
         * Unsets the "sql-types" element
         */
        void unsetSqlTypes();

        /**
         * Gets the "component-item-type" element
         */
        XmlAnySimpleType getComponentItemType();

        /**
         * True if has "component-item-type" element
         */
        boolean isSetComponentItemType();

        /**
         * Sets the "component-item-type" element
         */
        void setComponentItemType(XmlAnySimpleType componentItemType);

        /**
         * Appends and returns a new empty "component-item-type" element
         */
        XmlAnySimpleType addNewComponentItemType();

        /**
         * Unsets the "component-item-type" element
         */
        void unsetComponentItemType();

        /**
         * Gets the "component-data-type" element
         */
        XmlAnySimpleType getComponentDataType();

        /**
         * True if has "component-data-type" element
         */
        boolean isSetComponentDataType();

        /**
         * Sets the "component-data-type" element
         */
        void setComponentDataType(XmlAnySimpleType componentDataType);

        /**
         * Appends and returns a new empty "component-data-type" element
         */
        XmlAnySimpleType addNewComponentDataType();

        /**
         * Unsets the "component-data-type" element
         */
        void unsetComponentDataType();

        /**
         * Gets the "display-name" element
         */
        XmlAnySimpleType getDisplayName();

        /**
         * True if has "display-name" element
         */
        boolean isSetDisplayName();

        /**
         * Sets the "display-name" element
         */
        void setDisplayName(XmlAnySimpleType displayName);

        /**
         * Appends and returns a new empty "display-name" element
         */
        XmlAnySimpleType addNewDisplayName();

        /**
         * Unsets the "display-name" element
         */
        void unsetDisplayName();

        /**
         * Gets the "display-name-resource" element
         */
        XmlAnySimpleType getDisplayNameResource();

        /**
         * True if has "display-name-resource" element
         */
        boolean isSetDisplayNameResource();

        /**
         * Sets the "display-name-resource" element
         */
        void setDisplayNameResource(XmlAnySimpleType displayNameResource);

        /**
         * Appends and returns a new empty "display-name-resource" element
         */
        XmlAnySimpleType addNewDisplayNameResource();

        /**
         * Unsets the "display-name-resource" element
         */
        void unsetDisplayNameResource();

        /**
         * Gets the "description" element
         */
        XmlAnySimpleType getDescription();

        /**
         * True if has "description" element
         */
        boolean isSetDescription();

        /**
         * Sets the "description" element
         */
        void setDescription(XmlAnySimpleType description);

        /**
         * Appends and returns a new empty "description" element
         */
        XmlAnySimpleType addNewDescription();

        /**
         * Unsets the "description" element
         */
        void unsetDescription();

        /**
         * Gets the "description-resource" element
         */
        XmlAnySimpleType getDescriptionResource();

        /**
         * True if has "description-resource" element
         */
        boolean isSetDescriptionResource();

        /**
         * Sets the "description-resource" element
         */
        void setDescriptionResource(XmlAnySimpleType descriptionResource);

        /**
         * Appends and returns a new empty "description-resource" element
         */
        XmlAnySimpleType addNewDescriptionResource();

        /**
         * Unsets the "description-resource" element
         */
        void unsetDescriptionResource();

        /**
         * Gets the "required" attribute
         */
        Flag.Enum getRequired();

        /**
         * Gets (as xml) the "required" attribute
         */
        Flag xgetRequired();

        /**
         * True if has "required" attribute
         */
        boolean isSetRequired();

        /**
         * Sets the "required" attribute
         */
        void setRequired(Flag.Enum required);

        /**
         * Sets (as xml) the "required" attribute
         */
        void xsetRequired(Flag required);

        /**
         * Unsets the "required" attribute
         */
        void unsetRequired();

        /**
         * Gets the "readable" attribute
         */
        Flag.Enum getReadable();

        /**
         * Gets (as xml) the "readable" attribute
         */
        Flag xgetReadable();

        /**
         * True if has "readable" attribute
         */
        boolean isSetReadable();

        /**
         * Sets the "readable" attribute
         */
        void setReadable(Flag.Enum readable);

        /**
         * Sets (as xml) the "readable" attribute
         */
        void xsetReadable(Flag readable);

        /**
         * Unsets the "readable" attribute
         */
        void unsetReadable();

        /**
         * Gets the "writable" attribute
         */
        Flag.Enum getWritable();

        /**
         * Gets (as xml) the "writable" attribute
         */
        Flag xgetWritable();

        /**
         * True if has "writable" attribute
         */
        boolean isSetWritable();

        /**
         * Sets the "writable" attribute
         */
        void setWritable(Flag.Enum writable);

        /**
         * Sets (as xml) the "writable" attribute
         */
        void xsetWritable(Flag writable);

        /**
         * Unsets the "writable" attribute
         */
        void unsetWritable();

        /**
         * Gets the "queryable" attribute
         */
        Flag.Enum getQueryable();

        /**
         * Gets (as xml) the "queryable" attribute
         */
        Flag xgetQueryable();

        /**
         * True if has "queryable" attribute
         */
        boolean isSetQueryable();

        /**
         * Sets the "queryable" attribute
         */
        void setQueryable(Flag.Enum queryable);

        /**
         * Sets (as xml) the "queryable" attribute
         */
        void xsetQueryable(Flag queryable);

        /**
         * Unsets the "queryable" attribute
         */
        void unsetQueryable();

        /**
         * Gets the "default" attribute
         */
        XmlAnySimpleType getDefault();

        /**
         * True if has "default" attribute
         */
        boolean isSetDefault();

        /**
         * Sets the "default" attribute
         */
        void setDefault(XmlAnySimpleType defaultValue);

        /**
         * Appends and returns a new empty "default" attribute
         */
        XmlAnySimpleType addNewDefault();

        /**
         * Unsets the "default" attribute
         */
        void unsetDefault();

        /**
         * Gets the "hidden" attribute
         */
        Flag.Enum getHidden();

        /**
         * Gets (as xml) the "hidden" attribute
         */
        Flag xgetHidden();

        /**
         * True if has "hidden" attribute
         */
        boolean isSetHidden();

        /**
         * Sets the "hidden" attribute
         */
        void setHidden(Flag.Enum hidden);

        /**
         * Sets (as xml) the "hidden" attribute
         */
        void xsetHidden(Flag hidden);

        /**
         * Unsets the "hidden" attribute
         */
        void unsetHidden();

        /**
         * Gets the "expert" attribute
         */
        Flag.Enum getExpert();

        /**
         * Gets (as xml) the "expert" attribute
         */
        Flag xgetExpert();

        /**
         * True if has "expert" attribute
         */
        boolean isSetExpert();

        /**
         * Sets the "expert" attribute
         */
        void setExpert(Flag.Enum expert);

        /**
         * Sets (as xml) the "expert" attribute
         */
        void xsetExpert(Flag expert);

        /**
         * Unsets the "expert" attribute
         */
        void unsetExpert();

        /**
         * Gets the "editor-class" attribute
         */
        XmlAnySimpleType getEditorClass();

        /**
         * True if has "editor-class" attribute
         */
        boolean isSetEditorClass();

        /**
         * Sets the "editor-class" attribute
         */
        void setEditorClass(XmlAnySimpleType editorClass);

        /**
         * Appends and returns a new empty "editor-class" attribute
         */
        XmlAnySimpleType addNewEditorClass();

        /**
         * Unsets the "editor-class" attribute
         */
        void unsetEditorClass();

        /**
         * Gets the "category" attribute
         */
        XmlAnySimpleType getCategory();

        /**
         * True if has "category" attribute
         */
        boolean isSetCategory();

        /**
         * Sets the "category" attribute
         */
        void setCategory(XmlAnySimpleType category);

        /**
         * Appends and returns a new empty "category" attribute
         */
        XmlAnySimpleType addNewCategory();

        /**
         * Unsets the "category" attribute
         */
        void unsetCategory();

        /**
         * Gets the "category-resource" attribute
         */
        XmlAnySimpleType getCategoryResource();

        /**
         * True if has "category-resource" attribute
         */
        boolean isSetCategoryResource();

        /**
         * Sets the "category-resource" attribute
         */
        void setCategoryResource(XmlAnySimpleType categoryResource);

        /**
         * Appends and returns a new empty "category-resource" attribute
         */
        XmlAnySimpleType addNewCategoryResource();

        /**
         * Unsets the "category-resource" attribute
         */
        void unsetCategoryResource();

        /**
         * Gets the "cascade" attribute
         */
        XmlAnySimpleType getCascade();

        /**
         * True if has "cascade" attribute
         */
        boolean isSetCascade();

        /**
         * Sets the "cascade" attribute
         */
        void setCascade(XmlAnySimpleType cascade);

        /**
         * Appends and returns a new empty "cascade" attribute
         */
        XmlAnySimpleType addNewCascade();

        /**
         * Unsets the "cascade" attribute
         */
        void unsetCascade();

        /**
         * Gets the "repository" attribute
         */
        XmlAnySimpleType getRepository();

        /**
         * True if has "repository" attribute
         */
        boolean isSetRepository();

        /**
         * Sets the "repository" attribute
         */
        void setRepository(XmlAnySimpleType repository);

        /**
         * Appends and returns a new empty "repository" attribute
         */
        XmlAnySimpleType addNewRepository();

        /**
         * Unsets the "repository" attribute
         */
        void unsetRepository();

        /**
         * Gets the "cache-mode" attribute
         */
        PropertyCacheMode.Enum getCacheMode();

        /**
         * Gets (as xml) the "cache-mode" attribute
         */
        PropertyCacheMode xgetCacheMode();

        /**
         * True if has "cache-mode" attribute
         */
        boolean isSetCacheMode();

        /**
         * Sets the "cache-mode" attribute
         */
        void setCacheMode(PropertyCacheMode.Enum cacheMode);

        /**
         * Sets (as xml) the "cache-mode" attribute
         */
        void xsetCacheMode(PropertyCacheMode cacheMode);

        /**
         * Unsets the "cache-mode" attribute
         */
        void unsetCacheMode();

        /**
         * Gets the "group" attribute
         */
        XmlAnySimpleType getGroup();

        /**
         * True if has "group" attribute
         */
        boolean isSetGroup();

        /**
         * Sets the "group" attribute
         */
        void setGroup(XmlAnySimpleType group);

        /**
         * Appends and returns a new empty "group" attribute
         */
        XmlAnySimpleType addNewGroup();

        /**
         * Unsets the "group" attribute
         */
        void unsetGroup();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates a bare property element with no surrounding document, through the context
             * type loader. That loader resolves types through the thread's context class loader,
             * so the type system must be visible there. Null options keep the loader's defaults.
             */
            public static Property newInstance() {
                return (Property) XmlBeans.getContextTypeLoader().newInstance(Property.type, null);
            }

            /**
             * Same as the no-argument form, but the caller's options apply to creation only;
             * passing null behaves like that form.
             */
            public static Property newInstance(XmlOptions options) {
                return (Property) XmlBeans.getContextTypeLoader().newInstance(Property.type, options);
            }

            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this type. It holds no property element until
         * addNewProperty or setProperty is called, so fill it before reading getProperty.
         */
        public static PropertyDocument newInstance() {
            return (PropertyDocument) XmlBeans.getContextTypeLoader().newInstance(PropertyDocument.type, null);
        }

        /**
         * Options affect only this new instance; null gives the defaults used by the no-argument
         * form.
         */
        public static PropertyDocument newInstance(XmlOptions options) {
            return (PropertyDocument) XmlBeans.getContextTypeLoader().newInstance(PropertyDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static PropertyDocument parse(String xmlAsString) throws XmlException {
            // Parses the text as a whole property document; malformed text raises XmlException.
            // The root element must match this document type, or the loader rejects it with
            // XmlException rather than returning a different type. Parsing checks only the root,
            // not the full schema, so call validate on the result when the content has to conform.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            // The options hold for this one parse, such as error listeners or load settings; null
            // means the same defaults as the form without options.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, PropertyDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static PropertyDocument parse(File file) throws XmlException, IOException {
            // Failures to read the file surface as IOException, while bad or mismatched content
            // surfaces as XmlException, so callers can tell the two apart.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(file, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            // Same file parse with caller options; null options behave like the single-argument
            // form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(file, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(URL url) throws XmlException, IOException {
            // The loader opens the URL itself, so access or network failures surface as
            // IOException before any content is checked.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(url, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            // Same URL parse with caller options; null options behave like the single-argument
            // form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(url, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(InputStream is) throws XmlException, IOException {
            // The stream supplies raw bytes, so the character encoding comes from the XML
            // declaration or the XML default, not from the platform charset.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(is, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            // Same byte-stream parse with caller options; null options behave like the
            // single-argument form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(is, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(Reader r) throws XmlException, IOException {
            // The reader already supplies decoded characters, so an encoding named in the XML
            // declaration does not change how the text is read.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(r, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            // Same character-stream parse with caller options; null options behave like the
            // single-argument form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(r, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(XMLStreamReader sr) throws XmlException {
            // Builds the document from StAX events. Only XmlException is declared, so any checked
            // failure from the event reader reaches the caller as XmlException.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(sr, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            // Same StAX parse with caller options; null options behave like the single-argument
            // form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(sr, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(Node node) throws XmlException {
            // Loads from a DOM node, and the element reached from it must match this document
            // type, as with the text forms.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(node, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(Node node, XmlOptions options) throws XmlException {
            // Same DOM parse with caller options; null options behave like the single-argument
            // form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(node, PropertyDocument.type, options);
        }

        public static PropertyDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Takes the library's own XMLInputStream, not a StAX reader. Its stream failures
            // therefore surface as the library's XMLStreamException, which is distinct from the
            // StAX exception type.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(xis, PropertyDocument.type, null);
        }

        public static PropertyDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Same library-stream parse with caller options; null options behave like the
            // single-argument form.
            return (PropertyDocument) XmlBeans.getContextTypeLoader().parse(xis, PropertyDocument.type, options);
        }

        /**
         * Returns a stream that checks events against this document type as they are read, without
         * building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, PropertyDocument.type, null);
        }

        /**
         * Same validating wrapper, with the caller's options, for example an error listener; null
         * means defaults.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, PropertyDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
