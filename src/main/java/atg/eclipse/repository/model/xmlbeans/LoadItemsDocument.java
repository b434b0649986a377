/*
 * Describes a typed XML document whose root element is loadItems, backed by the XMLBeans runtime.
 * Callers get an instance through Factory, either empty via newInstance or by parsing strings,
 * files, URLs, streams, readers, StAX readers, DOM nodes or XmlBeans input streams. They then
 * reach the nested LoadItems element with getLoadItems, or create it with addNewLoadItems. Every
 * factory method works through XmlBeans.getContextTypeLoader() against the shared static type, so
 * the type system held by TypeSystemHolder must be loadable from the current thread's context
 * class loader. LoadItems carries an itemDescriptor value, optional properties, and two optional
 * Flag-typed values, loadAllItems and quiet, each readable as a plain enum or as a typed XmlBeans
 * object.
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

public interface LoadItemsDocument extends XmlObject
{
    /**
     * Looked up once by handle in the shared TypeSystemHolder when the interface is initialised.
     * Every Factory method below passes it to the loader, so parsed input whose root does not
     * match this document type fails with XmlException.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("loaditems8152doctype");
    
    /**
     * Returns the root LoadItems element, or null when the document has none yet, as right after
     * Factory.newInstance().
     */
    LoadItems getLoadItems();
    
    void setLoadItems(final LoadItems p0);
    
    /**
     * Creates an empty LoadItems root and returns it, so a new document is built as newInstance()
     * followed by addNewLoadItems() and then the setters on the returned element.
     */
    LoadItems addNewLoadItems();
    
    public static final class Factory
    {
        /**
         * Builds an empty document with default options; it has no root content until
         * addNewLoadItems or setLoadItems is called.
         */
        public static LoadItemsDocument newInstance() {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().newInstance(LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument newInstance(final XmlOptions options) {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().newInstance(LoadItemsDocument.type, options);
        }
        
        /**
         * Parses XML held in the string itself, not a path to it; malformed markup or a root that
         * does not match type raises XmlException.
         */
        public static LoadItemsDocument parse(final String s) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(s, LoadItemsDocument.type, null);
        }
        
        /**
         * Each overload that takes XmlOptions matches its one-argument twin, which simply passes
         * null to get the loader's defaults.
         */
        public static LoadItemsDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(s, LoadItemsDocument.type, xmlOptions);
        }
        
        /**
         * File, URL, InputStream and Reader sources are read during the call and so can also raise
         * IOException.
         */
        public static LoadItemsDocument parse(final File file) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(file, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(file, LoadItemsDocument.type, xmlOptions);
        }
        
        public static LoadItemsDocument parse(final URL url) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(url, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(url, LoadItemsDocument.type, xmlOptions);
        }
        
        public static LoadItemsDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(inputStream, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(inputStream, LoadItemsDocument.type, xmlOptions);
        }
        
        public static LoadItemsDocument parse(final Reader reader) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(reader, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(reader, LoadItemsDocument.type, xmlOptions);
        }
        
        /**
         * StAX reader and DOM node sources declare only XmlException, with no IOException.
         */
        public static LoadItemsDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, LoadItemsDocument.type, xmlOptions);
        }
        
        public static LoadItemsDocument parse(final Node node) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(node, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(node, LoadItemsDocument.type, xmlOptions);
        }
        
        /**
         * XMLInputStream is the XmlBeans stream API, so these overloads may also throw its
         * XMLStreamException.
         */
        public static LoadItemsDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, LoadItemsDocument.type, null);
        }
        
        public static LoadItemsDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (LoadItemsDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, LoadItemsDocument.type, xmlOptions);
        }
        
        /**
         * Returns a wrapped stream that checks events against type while the caller reads them,
         * instead of building a LoadItemsDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, LoadItemsDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, LoadItemsDocument.type, xmlOptions);
        }
        
        /**
         * Private constructor: Factory only groups static methods and is never instantiated.
         */
        private Factory() {
        }
    }
    
    /**
     * Content of the root element: an itemDescriptor value plus the optional properties,
     * loadAllItems and quiet.
     */
    public interface LoadItems extends XmlObject
    {
        /**
         * Resolved from the same type system as the document type, so both types come from one
         * TypeSystemHolder.
         */
        public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("loaditems78cdelemtype");
        
        /**
         * itemDescriptor holds any simple-typed value and has no isSet or unset pair, unlike
         * properties, so it cannot be tested for or removed through this interface.
         */
        XmlAnySimpleType getItemDescriptor();
        
        void setItemDescriptor(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewItemDescriptor();
        
        /**
         * properties is optional: check isSetProperties before relying on getProperties, and call
         * unsetProperties to drop it entirely.
         */
        XmlAnySimpleType getProperties();
        
        boolean isSetProperties();
        
        void setProperties(final XmlAnySimpleType p0);
        
        XmlAnySimpleType addNewProperties();
        
        void unsetProperties();
        
        /**
         * getLoadAllItems gives the plain Flag.Enum value, while xgetLoadAllItems returns the Flag
         * object, which keeps its schema type and can be validated. The setters come in the same
         * two forms, and isSet and unset handle its optional presence.
         */
        Flag.Enum getLoadAllItems();
        
        Flag xgetLoadAllItems();
        
        boolean isSetLoadAllItems();
        
        void setLoadAllItems(final Flag.Enum p0);
        
        void xsetLoadAllItems(final Flag p0);
        
        void unsetLoadAllItems();
        
        /**
         * quiet follows the same pattern as loadAllItems: enum and typed accessors, plus isSet and
         * unset.
         */
        Flag.Enum getQuiet();
        
        Flag xgetQuiet();
        
        boolean isSetQuiet();
        
        void setQuiet(final Flag.Enum p0);
        
        void xsetQuiet(final Flag p0);
        
        void unsetQuiet();
        
        /**
         * Offers only newInstance, so a LoadItems is parsed as part of a LoadItemsDocument rather
         * than on its own.
         */
        public static final class Factory
        {
            /**
             * Creates a LoadItems that belongs to no document; hand it to setLoadItems to place it
             * as a document's root.
             */
            public static LoadItems newInstance() {
                return (LoadItems)XmlBeans.getContextTypeLoader().newInstance(LoadItems.type, null);
            }
            
            public static LoadItems newInstance(final XmlOptions options) {
                return (LoadItems)XmlBeans.getContextTypeLoader().newInstance(LoadItems.type, options);
            }
            
            private Factory() {
            }
        }
    }
}
