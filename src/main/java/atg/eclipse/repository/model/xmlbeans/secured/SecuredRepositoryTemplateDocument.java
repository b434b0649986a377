/*
 * An XML document type.
 * Localname: secured-repository-template
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans.secured;


/**
 * A document containing one secured-repository-template(@) element.
 *
 * This is a complex type.
 */
public interface SecuredRepositoryTemplateDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole document. It is looked up once, when the interface is initialized,
     * by asking XmlBeans for the compiled type system reachable through this interface's class
     * loader and resolving a handle in it. Every Factory method below passes it so the loader
     * knows which type to build or expect; if that type system cannot be found, initializing the
     * interface fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SecuredRepositoryTemplateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("securedrepositorytemplated584doctype");
    
    /**
     * Gets the "secured-repository-template" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate getSecuredRepositoryTemplate();
    
    /**
     * Sets the "secured-repository-template" element
     */
    void setSecuredRepositoryTemplate(atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate securedRepositoryTemplate);
    
    /**
     * Appends and returns a new empty "secured-repository-template" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate addNewSecuredRepositoryTemplate();
    
    /**
     * An XML secured-repository-template(@).
     *
     * This is a complex type.
     */
    public interface SecuredRepositoryTemplate extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Same lookup, for the element's own complex type; the nested Factory uses it to build
         * bare element values that are not wrapped in a document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SecuredRepositoryTemplate.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("securedrepositorytemplatee5ddelemtype");
        
        /**
         * Gets array of all "item-descriptor" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor[] getItemDescriptorArray();
        
        /**
         * Gets ith "item-descriptor" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor getItemDescriptorArray(int i);
        
        /**
         * Returns number of "item-descriptor" element
         */
        int sizeOfItemDescriptorArray();
        
        /**
         * Sets array of all "item-descriptor" element
         */
        void setItemDescriptorArray(atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor[] itemDescriptorArray);
        
        /**
         * Sets ith "item-descriptor" element
         */
        void setItemDescriptorArray(int i, atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor itemDescriptor);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "item-descriptor" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor insertNewItemDescriptor(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "item-descriptor" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor addNewItemDescriptor();
        
        /**
         * Removes the ith "item-descriptor" element
         */
        void removeItemDescriptor(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty element value with no item-descriptor children, built by the
             * thread's context type loader; it stands alone until it is set into a document
             * through setSecuredRepositoryTemplate.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the form above, but the given options steer how the value is created;
             * passing null gives the same result as the no-argument form.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument.SecuredRepositoryTemplate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private, so the class only holds static methods and is never instantiated.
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
         * Creates an empty document that has no root element yet; call
         * addNewSecuredRepositoryTemplate or setSecuredRepositoryTemplate before adding any item
         * descriptors.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant of the empty document; null options give the same result as the
         * no-argument form.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and expects its root to fit this document type, so
          // malformed text or a root of another type ends in XmlException. Parsing alone does not
          // check the content against the schema; call validate on the result when that matters.
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same parse, with options such as load settings; null means the defaults.
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file; failures to read surface as IOException, while bad or
          // mismatched XML surfaces as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the resource at the URL and parses it under the same rules as the file form.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Parses the raw bytes of the stream as one XML document.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Parses characters the reader has already decoded, so no byte encoding is involved at
         * this step.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the document from events pulled from the StAX reader; no IOException is declared,
         * so read problems arrive as XmlException.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the document from the given DOM node instead of from text.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes XmlBeans' own deprecated stream type; the StAX overload above covers the same
          // use.
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are checked against this document type as they are
          // read, instead of producing a document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
