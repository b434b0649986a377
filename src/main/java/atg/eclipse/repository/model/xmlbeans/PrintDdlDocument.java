/*
 * An XML document type.
 * Localname: print-ddl
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.PrintDdlDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans;


/**
 * A document containing one print-ddl(@) element.
 *
 * This is a complex type.
 */
public interface PrintDdlDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, at first initialization of the interface, from the compiled schema type
     * system named by the string, loaded through PrintDdlDocument's class loader. The name matches
     * the one in ParamDocument, so both types come from one type system. Each Factory method below
     * passes this value, so created and parsed objects are typed as the print-ddl document.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PrintDdlDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("printddlfc73doctype");
    
    /**
     * Gets the "print-ddl" element
     */
    atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl getPrintDdl();
    
    /**
     * Sets the "print-ddl" element
     */
    void setPrintDdl(atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl printDdl);
    
    /**
     * Appends and returns a new empty "print-ddl" element
     */
    atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl addNewPrintDdl();
    
    /**
     * An XML print-ddl(@).
     *
     * This is a complex type.
     */
    public interface PrintDdl extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element type for print-ddl itself, resolved under a separate handle in the same type
         * system. PrintDdl.Factory uses it, so new instances carry only the optional database-name
         * attribute declared below.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PrintDdl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("printddl2bbbelemtype");
        
        /**
         * Gets the "database-name" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getDatabaseName();
        
        /**
         * True if has "database-name" attribute
         */
        boolean isSetDatabaseName();
        
        /**
         * Sets the "database-name" attribute
         */
        void setDatabaseName(org.apache.xmlbeans.XmlAnySimpleType databaseName);
        
        /**
         * Appends and returns a new empty "database-name" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewDatabaseName();
        
        /**
         * Unsets the "database-name" attribute
         */
        void unsetDatabaseName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a free-standing PrintDdl with database-name unset, so isSetDatabaseName
             * reports false until setDatabaseName or addNewDatabaseName runs. Link it into a
             * document with setPrintDdl.
             */
            public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl newInstance() {
              // The cast holds because the context loader is asked for the element type; null
              // means default options.
              return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Variant taking XmlOptions for the new instance.
             */
            public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument.PrintDdl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private so this Factory cannot be instantiated; it holds only static methods.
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
         * Creates an empty document with no print-ddl element; call addNewPrintDdl on it to get an
         * element to fill.
         */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument newInstance() {
          // Uses the thread's context type loader rather than the class loader that resolved type,
          // so both need to reach the same compiled schema.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant; null behaves like the no-argument form.
         */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as a print-ddl document. Malformed XML or a different root element
          // yields XmlException. The result is not schema-validated unless validate is called on
          // it.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file. Access failures come out as IOException, and content problems as
          // XmlException.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content before parsing, so it may block on I/O and can fail with
          // IOException.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Raw bytes, so the XML parser picks the character encoding from the declaration or its
          // defaults.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters are already decoded, so the declared encoding plays no part in reading.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds from StAX events. Only XmlException is declared, so any checked read failure
          // arrives wrapped in it.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds from an in-memory DOM node without reparsing any text.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the older XmlBeans XMLInputStream API, which adds its own
          // XMLStreamException to the declared failures.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.PrintDdlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream variant with parse options.
          return (atg.eclipse.repository.model.xmlbeans.PrintDdlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream that checks events against the print-ddl document type as
          // they are read, instead of building a document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant with options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private so the outer Factory cannot be instantiated; every member is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
