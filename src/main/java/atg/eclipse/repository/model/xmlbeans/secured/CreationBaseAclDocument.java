/*
 * An XML document type.
 * Localname: creation-base-acl
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans.secured;


/**
 * A document containing one creation-base-acl(@) element.
 *
 * This is a complex type.
 */
public interface CreationBaseAclDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, during interface initialization, through the type system found on this
     * interface's class loader; all Factory methods below hand it to the context type loader, so
     * their results have the creation-base-acl document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreationBaseAclDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("creationbaseacl5b63doctype");
    
    /**
     * Gets the "creation-base-acl" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl getCreationBaseAcl();
    
    /**
     * Sets the "creation-base-acl" element
     */
    void setCreationBaseAcl(atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl creationBaseAcl);
    
    /**
     * Appends and returns a new empty "creation-base-acl" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl addNewCreationBaseAcl();
    
    /**
     * An XML creation-base-acl(@).
     *
     * This is a complex type.
     */
    public interface CreationBaseAcl extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Handle for the creation-base-acl element type itself; the nested Factory uses it to
         * build a bare element whose value attribute can be set before it goes into a document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreationBaseAcl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("creationbaseacl689belemtype");
        
        /**
         * Gets the "value" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getValue();
        
        /**
         * Sets the "value" attribute
         */
        void setValue(org.apache.xmlbeans.XmlAnySimpleType value);
        
        /**
         * Appends and returns a new empty "value" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewValue();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl newInstance() {
              // Returns a standalone creation-base-acl element, attached to no document, with
              // default options because null is passed.
              return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Variant that takes options; it is identical to the method above when options is
              // null.
              return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Blocks instantiation, so the class is used only for its static creators.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument newInstance() {
          // Produces an empty document; the creation-base-acl element must still be added with
          // addNewCreationBaseAcl before a value attribute can be set on it.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Forwards the caller's options to the loader; null here gives the same result as the
          // no-argument newInstance.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Loads the text as this document type; XmlException signals malformed XML or content
          // that cannot be read as a creation-base-acl document, and because parsing alone does
          // not validate against the schema, validate() is needed for a full check.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same parse with caller options; the single-argument overload is this call with null
          // options.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads from a file; besides XmlException for bad content, IOException reports a file
          // that cannot be opened or read.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options; the exception rules match the overload above.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is fetched and parsed in one step, so access failures surface as IOException
          // rather than XmlException.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options; null options give the plain URL overload.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream input; read errors surface as IOException and content that does not load
          // as this type as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream parse with options; the exception rules match the stream overload above.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input, with the same two exception types as the stream form.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options; null gives the plain reader overload.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // StAX input; only XmlException is declared, unlike the file, URL, stream and reader
          // forms.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options, forwarded unchanged to the loader.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an already parsed DOM node instead of from raw text.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options; null options give the single-argument form.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the library's XMLInputStream type, with XMLStreamException as well as
          // XmlException declared.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the XMLInputStream parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream whose events are checked against this document type as they
          // are read; no document object is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the validating wrapper; null matches the single-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor stops instances, keeping the class a holder of static methods
         * only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
