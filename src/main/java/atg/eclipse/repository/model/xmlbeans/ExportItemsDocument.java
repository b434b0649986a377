/*
 * An XML document type.
 * Localname: export-items
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.ExportItemsDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans;


/**
 * A document containing one export-items(@) element.
 *
 * This is a complex type.
 */
public interface ExportItemsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole export-items document, resolved once from the compiled type system
     * that this interface's class loader finds. Every factory method below passes it, so results
     * are typed as this document.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExportItemsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("exportitems9360doctype");
    
    /**
     * Gets the "export-items" element
     */
    atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems getExportItems();
    
    /**
     * Sets the "export-items" element
     */
    void setExportItems(atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems exportItems);
    
    /**
     * Appends and returns a new empty "export-items" element
     */
    atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems addNewExportItems();
    
    /**
     * An XML export-items(@).
     *
     * This is a complex type.
     */
    public interface ExportItems extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the export-items element. Its item-descriptors attribute is an untyped
         * simple value, while skip-references uses the Flag schema type, with both an enum getter
         * and an xget form.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExportItems.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("exportitems780delemtype");
        
        /**
         * Gets the "item-descriptors" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getItemDescriptors();
        
        /**
         * True if has "item-descriptors" attribute
         */
        boolean isSetItemDescriptors();
        
        /**
         * Sets the "item-descriptors" attribute
         */
        void setItemDescriptors(org.apache.xmlbeans.XmlAnySimpleType itemDescriptors);
        
        /**
         * Appends and returns a new empty "item-descriptors" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptors();
        
        /**
         * Unsets the "item-descriptors" attribute
         */
        void unsetItemDescriptors();
        
        /**
         * Gets the "skip-references" attribute
         */
        atg.eclipse.repository.model.xmlbeans.Flag.Enum getSkipReferences();
        
        /**
         * Gets (as xml) the "skip-references" attribute
         */
        atg.eclipse.repository.model.xmlbeans.Flag xgetSkipReferences();
        
        /**
         * True if has "skip-references" attribute
         */
        boolean isSetSkipReferences();
        
        /**
         * Sets the "skip-references" attribute
         */
        void setSkipReferences(atg.eclipse.repository.model.xmlbeans.Flag.Enum skipReferences);
        
        /**
         * Sets (as xml) the "skip-references" attribute
         */
        void xsetSkipReferences(atg.eclipse.repository.model.xmlbeans.Flag skipReferences);
        
        /**
         * Unsets the "skip-references" attribute
         */
        void unsetSkipReferences();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty export-items element, not inside any document, using the context
             * type loader and default options.
             */
            public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * As the no-argument form, but the given options go to the type loader.
             */
            public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private, so this factory only offers its static creation methods.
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
         * Creates an empty document of this type, to which addNewExportItems can add the element.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Creates the empty document with the given options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text into this document type; XmlException reports text that cannot be
          // parsed into it.
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Text form with options applied to the parse.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing, so a failed read is an IOException and a bad document
          // an XmlException.
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the URL's content before parsing; a failed fetch is reported as IOException.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * URL form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Parses bytes, so the parser decides the character encoding from the XML declaration or
         * its defaults.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Byte stream form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Parses characters that the reader has already decoded.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Character form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the document from StAX events, starting where the reader currently stands.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /**
         * StAX form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Converts an existing DOM node into this typed document instead of reading text.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * DOM form with options handed to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XmlBeans XMLInputStream; XMLStreamException reports failures of the
          // stream itself.
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.ExportItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream form with options handed to the loader.
          return (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so its events are checked against this document type as they pass,
          // without building a document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options handed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private, so the factory is never created as an object.
         */
        private Factory() { } // No instance of this class allowed
    }
}
