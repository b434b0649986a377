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
 * It corresponds to the global element "query-items".
 */
public interface QueryItemsDocument extends XmlObject {
    /**
     * Schema type of the whole query-items document, looked up once by its handle when this
     * interface is initialized. The factory methods below pass it, so the loader builds and checks
     * against this type. The cast turns the returned schema component into a SchemaType.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("queryitems8062doctype");

    /**
     * Gets the "query-items" element
     */
    QueryItems getQueryItems();

    /**
     * Sets the "query-items" element
     */
    void setQueryItems(QueryItems queryItems);

    /**
     * Appends and returns a new empty "query-items" element
     */
    QueryItems addNewQueryItems();

    /**
     * An XML query-items element.
     * This is a complex type.
     */
    public interface QueryItems extends XmlObject {
        /**
         * Type of the inner query-items element alone. Item-descriptor has no isSet or unset
         * accessor, so each element is expected to carry it. Query and print-content occur at most
         * once and can be removed.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("queryitems7319elemtype");

        /**
         * Gets the "item-descriptor" element
         */
        XmlAnySimpleType getItemDescriptor();

        /**
         * Sets the "item-descriptor" element
         */
        void setItemDescriptor(XmlAnySimpleType itemDescriptor);

        /**
         * Appends and returns a new empty "item-descriptor" element
         */
        XmlAnySimpleType addNewItemDescriptor();

        /**
         * Gets the "query" element
         */
        XmlAnySimpleType getQuery();

        /**
         * True if has "query" element
         */
        boolean isSetQuery();

        /**
         * Sets the "query" element
         */
        void setQuery(XmlAnySimpleType query);

        /**
         * Appends and returns a new empty "query" element
         */
        XmlAnySimpleType addNewQuery();

        /**
         * Unsets the "query" element
         */
        void unsetQuery();

        /**
         * Gets the "print-content" element
         */
        XmlAnySimpleType getPrintContent();

        /**
         * True if has "print-content" element
         */
        boolean isSetPrintContent();

        /**
         * Sets the "print-content" element
         */
        void setPrintContent(XmlAnySimpleType printContent);

        /**
         * Appends and returns a new empty "print-content" element
         */
        XmlAnySimpleType addNewPrintContent();

        /**
         * Unsets the "print-content" element
         */
        void unsetPrintContent();

        /**
         * Gets the "quiet" attribute
         */
        Flag.Enum getQuiet();

        /**
         * Gets (as xml) the "quiet" attribute
         */
        Flag xgetQuiet();

        /**
         * True if has "quiet" attribute
         */
        boolean isSetQuiet();

        /**
         * Sets the "quiet" attribute
         */
        void setQuiet(Flag.Enum quiet);

        /**
         * Sets (as xml) the "quiet" attribute
         */
        void xsetQuiet(Flag quiet);

        /**
         * Unsets the "quiet" attribute
         */
        void unsetQuiet();

        /**
         * Gets the "id-only" attribute
         */
        Flag.Enum getIdOnly();

        /**
         * Gets (as xml) the "id-only" attribute
         */
        Flag xgetIdOnly();

        /**
         * True if has "id-only" attribute
         */
        boolean isSetIdOnly();

        /**
         * Sets the "id-only" attribute
         */
        void setIdOnly(Flag.Enum idOnly);

        /**
         * Sets (as xml) the "id-only" attribute
         */
        void xsetIdOnly(Flag idOnly);

        /**
         * Unsets the "id-only" attribute
         */
        void unsetIdOnly();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates a bare query-items element with no document around it, through the context
             * class loader; null options mean defaults.
             */
            public static QueryItems newInstance() {
                return (QueryItems) XmlBeans.getContextTypeLoader().newInstance(QueryItems.type, null);
            }

            public static QueryItems newInstance(XmlOptions options) {
                return (QueryItems) XmlBeans.getContextTypeLoader().newInstance(QueryItems.type, options);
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
         * Creates an empty query-items document. It has no query-items element until
         * addNewQueryItems or setQueryItems is called.
         */
        public static QueryItemsDocument newInstance() {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().newInstance(QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument newInstance(XmlOptions options) {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().newInstance(QueryItemsDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static QueryItemsDocument parse(String xmlAsString) throws XmlException {
            // The root element of the text must match this document type, or XmlException is
            // raised. Only the root is checked here, so call validate on the result when full
            // schema conformance matters.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, QueryItemsDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static QueryItemsDocument parse(File file) throws XmlException, IOException {
            // IOException means the file could not be read, and XmlException means its content did
            // not parse as this document type.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(file, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(file, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(URL url) throws XmlException, IOException {
            // The loader opens the URL itself, so access failures come back as IOException.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(url, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(url, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(InputStream is) throws XmlException, IOException {
            // Byte input takes its encoding from the XML declaration or the XML default, not from
            // the platform charset.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(is, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(is, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(Reader r) throws XmlException, IOException {
            // The reader supplies decoded characters, so any encoding named in the XML declaration
            // is not used to read them.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(r, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(r, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(XMLStreamReader sr) throws XmlException {
            // Only XmlException is declared, so checked failures from the StAX reader reach
            // callers as XmlException.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(sr, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(sr, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(Node node) throws XmlException {
            // The element reached from the DOM node must match this document type, as with the
            // text forms.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(node, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(Node node, XmlOptions options) throws XmlException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(node, QueryItemsDocument.type, options);
        }

        public static QueryItemsDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Uses the library's own stream type, whose failures surface as its own
            // XMLStreamException rather than the StAX one.
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(xis, QueryItemsDocument.type, null);
        }

        public static QueryItemsDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (QueryItemsDocument) XmlBeans.getContextTypeLoader().parse(xis, QueryItemsDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a stream that checks events against the query-items document type as they
            // are read, without building an object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QueryItemsDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QueryItemsDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
