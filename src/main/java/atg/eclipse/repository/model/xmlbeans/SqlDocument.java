/*
 * Gives a typed XmlBeans view of an XML document whose root is one sql element. The only accessors
 * on that element are for an optional storedProcedure value of Flag type: get and set in both Enum
 * and XML form, isSet, and unset. The outer Factory creates empty documents or parses them from a
 * string, file, URL, byte or character stream, StAX reader, DOM node or XMLInputStream. Each call
 * goes to the current thread's context type loader with the static type field, and the creating
 * and parsing methods cast the result to this interface. The nested Sql Factory can only create
 * empty elements, so an sql element read from XML is reached through a parsed document's getSql().
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document.
 */
public interface SqlDocument extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document has no sql element until addNewSql() or setSql() adds one.
         */
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument newInstance() {
          // Null options select the loader defaults. The loader is tied to the thread's context
          // class loader, which therefore has to see the schema classes.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        /**
         * The caller's options replace the null used by the plain form and reach the loader
         * unchanged.
         */
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument newInstance(XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the entire string as an sql document. Malformed input, or input the loader
          // cannot read as this type, throws XmlException.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options such as XmlOptions.setLoadLineNumbers() can be supplied here so that source
          // positions are kept for error messages.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File access errors come back as IOException, and XML errors in a readable file come
          // back as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL itself, so network or read errors appear as IOException.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // From raw bytes, the parser works out the encoding using the XML declaration or byte
          // order mark.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader already supplies decoded characters, so a declared encoding does not change
          // how the text is read.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX reader and declares only XmlException.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the typed document from an existing DOM node, avoiding serialising it to text
          // and parsing it again.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XmlBeans XMLInputStream, whose own failures arrive as
          // XMLStreamException.
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.SqlDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are checked against the sql document type. No
          // document object is created.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.SqlDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Obtained once from the shared TypeSystemHolder using its handle string. Every document
     * Factory method depends on this value.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("sqlb6b5doctype");
    
    /**
     * Gets the "sql" element
     */
    atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql getSql();
    
    /**
     * Sets the "sql" element
     */
    void setSql(atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql sql);
    
    /**
     * Appends and returns a new empty "sql" element
     */
    atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql addNewSql();
    
    /**
     * The sql element.
     *
     * This is a complex type.
     */
    public interface Sql extends XmlObject
    {
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * A new element has no storedProcedure value, so isSetStoredProcedure() is false.
             * After setStoredProcedure(...) it reports true, and unsetStoredProcedure() returns it
             * to false.
             */
            public static atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql newInstance() {
              // Made with default options and not attached to any document, unlike the element
              // that addNewSql() returns.
              return (atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql.type, null );
            }
            
            public static atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql newInstance(XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SqlDocument.Sql.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Has its own handle, separate from the document's type, so this Factory creates sql
         * elements rather than whole documents.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("sql9d7felemtype");
        
        /**
         * Gets the "storedProcedure" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag.Enum getStoredProcedure();
        
        /**
         * Gets (as xml) the "storedProcedure" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag xgetStoredProcedure();
        
        /**
         * True if has "storedProcedure" value
         */
        boolean isSetStoredProcedure();
        
        /**
         * Sets the "storedProcedure" value
         */
        void setStoredProcedure(atg.eclipse.repository.model.xmlbeans.Flag.Enum storedProcedure);
        
        /**
         * Sets (as xml) the "storedProcedure" value
         */
        void xsetStoredProcedure(atg.eclipse.repository.model.xmlbeans.Flag storedProcedure);
        
        /**
         * Unsets the "storedProcedure" value
         */
        void unsetStoredProcedure();
    }
}
