/*
 * Gives typed XMLBeans access to a header document and its Header element, the same Header type
 * that GsaTemplateDocument.GsaTemplate.getHeader returns. A Header carries an optional name,
 * version and description plus a repeated author list, and each value can be handled as a Java
 * String or as an XmlString. HeaderDocument.Factory creates or parses whole documents against the
 * document SchemaType, while Header.Factory only builds a standalone element. Both SchemaType
 * fields resolve from the same TypeSystemHolder that GsaTemplateDocument uses, so the two files
 * work against one shared type system.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * Wrapper whose only content is one Header root element.
 */
public interface HeaderDocument extends XmlObject {
    /**
     * Document SchemaType that the Factory passes to every create, parse and validating call.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("headerec46doctype");

    /**
     * Returns the root Header; a document from newInstance starts empty, so call addNewHeader
     * first.
     */
    Header getHeader();
    void setHeader(Header header);
    Header addNewHeader();

    public interface Header extends XmlObject {
        /**
         * Element-level SchemaType, used only by Header.Factory to build a Header with no document
         * around it.
         */
        public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("headerf14delemtype");

        /**
         * Each optional field has two views: get and set use a plain String, while xget and xset
         * use XmlString, the schema-typed XML value; isSet and unset test for and remove the
         * element itself.
         */
        String getName();
        XmlString xgetName();
        boolean isSetName();
        void setName(String name);
        void xsetName(XmlString name);
        void unsetName();

        /**
         * Authors form a repeated list indexed from 0 to sizeOfAuthorArray minus 1, with the same
         * String and XmlString views as the single fields.
         */
        String[] getAuthorArray();
        String getAuthorArray(int i);
        XmlString[] xgetAuthorArray();
        XmlString xgetAuthorArray(int i);
        int sizeOfAuthorArray();
        void setAuthorArray(String[] array);
        void setAuthorArray(int i, String author);
        void xsetAuthorArray(XmlString[] array);
        void xsetAuthorArray(int i, XmlString author);
        /**
         * insertAuthor and addAuthor take the String value directly, while insertNewAuthor and
         * addNewAuthor return an empty XmlString for the caller to fill.
         */
        void insertAuthor(int i, String author);
        void addAuthor(String author);
        XmlString insertNewAuthor(int i);
        XmlString addNewAuthor();
        /**
         * Removing an author shifts later authors down by one index.
         */
        void removeAuthor(int i);

        /**
         * Version and description follow the same optional-field pattern as name.
         */
        String getVersion();
        XmlString xgetVersion();
        boolean isSetVersion();
        void setVersion(String version);
        void xsetVersion(XmlString version);
        void unsetVersion();

        String getDescription();
        XmlString xgetDescription();
        boolean isSetDescription();
        void setDescription(String description);
        void xsetDescription(XmlString description);
        void unsetDescription();

        /**
         * Creates a standalone Header, for example to pass to GsaTemplate.setHeader.
         */
        public static final class Factory {
            public static Header newInstance() {
                return (Header) XmlBeans.getContextTypeLoader().newInstance(Header.type, null);
            }

            public static Header newInstance(XmlOptions options) {
                return (Header) XmlBeans.getContextTypeLoader().newInstance(Header.type, options);
            }

            private Factory() {
                // empty, not meant to be instantiated
            }
        }
    }

    /**
     * Each method delegates to the context type loader with HeaderDocument.type, and each
     * single-argument form passes null options so defaults apply.
     */
    public static final class Factory {
        public static HeaderDocument newInstance() {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().newInstance(HeaderDocument.type, null);
        }

        public static HeaderDocument newInstance(XmlOptions options) {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().newInstance(HeaderDocument.type, options);
        }

        /**
         * Throws XmlException when the text is malformed or its root does not match the header
         * document type.
         */
        public static HeaderDocument parse(String xmlAsString) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeaderDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader forms can also throw IOException when reading the
         * source fails.
         */
        public static HeaderDocument parse(File file) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(file, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(file, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(URL url) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(url, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(url, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(inputStream, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(InputStream inputStream, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(inputStream, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(Reader reader) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(reader, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(reader, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(XMLStreamReader xmlStreamReader) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(Node node) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(node, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(Node node, XmlOptions options) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(node, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, HeaderDocument.type, options);
        }

        /**
         * Checks stream events against the header document type as they are read, without building
         * an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, HeaderDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, HeaderDocument.type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
            // empty, not meant to be instantiated
        }
    }
}
