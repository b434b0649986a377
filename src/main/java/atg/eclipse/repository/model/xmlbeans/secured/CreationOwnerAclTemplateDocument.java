/*
 * An XML document type.
 * Localname: creation-owner-acl-template
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans.secured;


/**
 * A document containing one creation-owner-acl-template(@) element.
 *
 * This is a complex type.
 */
public interface CreationOwnerAclTemplateDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type for the whole document, resolved once when this interface is first initialized.
     * It uses this interface's own class loader to find the type system and a handle string to
     * pick the type. All methods of the outer Factory pass it along, so a failed lookup leaves
     * this document kind unusable for both creation and parsing.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreationOwnerAclTemplateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("creationowneracltemplate70ccdoctype");
    
    /**
     * Gets the "creation-owner-acl-template" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate getCreationOwnerAclTemplate();
    
    /**
     * Sets the "creation-owner-acl-template" element
     */
    void setCreationOwnerAclTemplate(atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate);
    
    /**
     * Appends and returns a new empty "creation-owner-acl-template" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate addNewCreationOwnerAclTemplate();
    
    /**
     * An XML creation-owner-acl-template(@).
     *
     * This is a complex type.
     */
    public interface CreationOwnerAclTemplate extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the nested element alone, distinct from the document type above although
         * it comes from the same type system. The nested Factory passes this one, so replacing it
         * with the document type would make newInstance build the wrong kind of object.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreationOwnerAclTemplate.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("creationowneracltemplate2e6delemtype");
        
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
            /**
             * Creates a detached element of the nested type that sits in no document. Attach it
             * with setCreationOwnerAclTemplate on a document, or use
             * addNewCreationOwnerAclTemplate to create one already in place.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate newInstance() {
              // The context type loader is tied to the current thread's context class loader. The
              // cast succeeds because the loader builds an object of the schema type passed in;
              // any mismatch would raise ClassCastException at run time.
              return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Options form of the element constructor; null reproduces the no-argument form, which
             * passes null itself.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate newInstance(org.apache.xmlbeans.XmlOptions options) {
              // The element's own type field is passed, not the document's, so the result is
              // always a bare element.
              return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private constructor prevents instances of this static-only holder. Only newInstance
             * is offered for the element, with no parse methods, so XML holding it is read through
             * the document Factory.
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
        /**
         * Makes a document with no root element in it yet. The getter returns null until
         * addNewCreationOwnerAclTemplate or setCreationOwnerAclTemplate has filled it.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument newInstance() {
          // Null options selects default creation settings, as every method here without an
          // options parameter does.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant; the settings affect only this call.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The loader's result is cast to the document interface, so it must match the type
          // passed in.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the complete string as this document type and throws XmlException on malformed
          // XML. Parsing does not check schema rules on its own, so call validate() on the result
          // when they matter.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options form of the string parse; null acts like the form without options.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads and parses the file. Open or read failures raise IOException, separate from the
          // XmlException used for invalid XML.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options form of the file parse, with the same exceptions.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns; network or access problems raise
          // IOException.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options form of the URL parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes, leaving the parser to work out the character encoding from the
          // input, such as the XML declaration.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options form of the byte-stream parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses text the Reader has already turned into characters, so a declared encoding in
          // the XML has no effect on decoding.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options form of the Reader parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX reader starting at its current position; only XmlException is
          // declared, with no IOException.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options form of the StAX parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node already in memory, so there is no text input and
          // only XmlException is declared.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options form of the DOM parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated form for the older XmlBeans stream API, which adds that API's
          // XMLStreamException to the possible failures.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options form of the deprecated stream parse.
          return (atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper stream that validates events against this document type as they pass
          // through, instead of building a document object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options form of the validating stream wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private constructor: this Factory holds only static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
