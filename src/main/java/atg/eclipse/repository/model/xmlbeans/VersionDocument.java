/*
 * Binds an XML document whose root is a single "version" element with string content to a typed
 * Apache XmlBeans interface. The schema type is resolved once from the shared generated type
 * system holder and kept in the static type field. Every factory method hands that field to the
 * context type loader, so new or parsed objects are built for this document type and then cast to
 * the interface. The version text can be read and written either as a plain Java string or as an
 * XmlString node. Each public factory operation has two overloads: one passes null options, the
 * other forwards options from the caller.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document holding a single "version" element with string content.
 */
public interface VersionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, through the shared type system holder. The
     * factory methods below pass this value so the loader builds or checks objects as version
     * documents rather than as generic XmlObject instances.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("version4a3fdoctype");

    /**
     * Gets the "version" element
     */
    java.lang.String getVersion();

    /**
     * Gets (as xml) the "version" element
     */
    org.apache.xmlbeans.XmlString xgetVersion();

    /**
     * Sets the "version" element
     */
    void setVersion(java.lang.String version);

    /**
     * Sets (as xml) the "version" element
     */
    void xsetVersion(org.apache.xmlbeans.XmlString version);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty version document that holds no parsed content. Passing null options
         * leaves the loader's default behaviour in place.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }

        /**
         * Does the same as the no-argument form, but forwards the caller's options unchanged to
         * the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the entire string as XML for this document type. Text that cannot be parsed is
          // reported as a checked XmlException.
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the string parse that applies the caller's options while parsing.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's contents. Errors reading the file surface as IOException,
          // separately from XML errors, which surface as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the file parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader itself fetches the content from the URL, so network or read failures are
          // reported as IOException.
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the URL parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, so the character encoding is worked out from the XML
          // content itself rather than supplied by the caller.
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the byte-stream parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a Reader, which has already decoded the characters, so an encoding
          // declared inside the XML does not change how the text is read.
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the Reader parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /**
         * Builds the document from a StAX reader. Unlike the file, URL, stream and Reader forms,
         * it declares only XmlException and no IOException.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the StAX parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node instead of from serialized text.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the DOM parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /**
         * Parses from XmlBeans' own XMLInputStream type. Stream-level failures come as that
         * package's XMLStreamException, in addition to XmlException.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the XMLInputStream parse that applies the caller's options.
         */
        public static atg.eclipse.repository.model.xmlbeans.VersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.VersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        /**
         * Returns a stream instead of a parsed document: it wraps the given stream so that its
         * events are checked against the version document type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, null );
        }
        /**
         * Overload of the validating wrapper that applies the caller's options during validation.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.VersionDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
