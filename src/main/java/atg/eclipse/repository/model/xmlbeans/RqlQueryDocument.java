/*
 * Gives a typed XmlBeans view of an XML document whose root holds one rql query element, and that
 * element carries two string values, queryName and rql. The outer Factory either creates an empty
 * document or parses one from a string, file, URL, byte stream, character stream, StAX reader, DOM
 * node or XMLInputStream. Each of its methods hands the work to the current thread's context type
 * loader together with the static type field, and the creating and parsing methods cast the
 * loader's result to this interface. The nested RqlQuery interface has its own Factory, which can
 * only create empty instances. A query built in code is therefore filled through its setters and
 * then attached with setRqlQuery, or it is taken from addNewRqlQuery on an existing document.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document.
 */
public interface RqlQueryDocument extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a fresh document that has no rql query element yet, so callers normally call
         * addNewRqlQuery() or setRqlQuery() before they rely on getRqlQuery().
         */
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument newInstance() {
          // Null options make the loader use its defaults. The loader is the one bound to the
          // current thread's context class loader, so the schema classes must be visible to that
          // class loader at the moment of the call.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument newInstance(XmlOptions options) {
          // The same as the no-argument form, except that the caller's options go straight to the
          // loader in place of null.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type. Malformed text, or content the
          // loader cannot read as this type, ends in XmlException and no object is returned.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        /**
         * Use this overload to attach load settings, such as XmlOptions.setLoadLineNumbers(), so
         * that later errors can point at positions in the source text.
         */
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk. A missing or unreadable file surfaces as IOException, while
          // bad XML inside a readable file surfaces as XmlException, so callers can handle the two
          // cases apart.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the content through the URL, so a failure while opening or reading the
          // connection is reported as IOException rather than XmlException.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The parser receives raw bytes here, so it works out the character encoding from the
          // XML declaration or the byte order mark, unlike the Reader overloads below.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from a Reader are already decoded, so an encoding named in the XML
          // declaration does not change how this text is read.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the events of a StAX reader. This overload declares only
          // XmlException, with no IOException, unlike the File, URL and stream overloads.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Turns a DOM node that is already in memory into this typed form, so a W3C tree does
          // not have to be written out as text and parsed again.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads the older XmlBeans XMLInputStream event API. Besides XmlException, it can throw
          // XMLStreamException when the stream itself fails.
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates no document. It returns a stream that wraps the given one and checks its
          // events against this document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Resolved once, when the interface is first initialised, by looking up the handle string in
     * the shared TypeSystemHolder. Every Factory method above passes this value, so all of them
     * depend on this lookup.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("rqlqueryd8afdoctype");
    
    /**
     * Gets the rql query element
     */
    atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery getRqlQuery();
    
    /**
     * Sets the rql query element
     */
    void setRqlQuery(atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery rqlQuery);
    
    /**
     * Appends and returns a new empty rql query element
     */
    atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery addNewRqlQuery();
    
    /**
     * The rql query element.
     *
     * This is a complex type.
     */
    public interface RqlQuery extends XmlObject
    {
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This element Factory offers only newInstance and has no parse overloads. To read an
             * rql query element from XML, parse the enclosing document and then call getRqlQuery()
             * on it.
             */
            public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery newInstance() {
              // Uses null options, so the defaults apply. The instance stands alone, unlike the
              // one that addNewRqlQuery returns inside an existing document.
              return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery.type, null );
            }
            
            public static atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery newInstance(XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlQueryDocument.RqlQuery.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Resolved in the same way as the document's type field but through its own handle, so the
         * element Factory creates objects of the element's complex type rather than of the whole
         * document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("rqlquery6a33elemtype");
        
        /**
         * Gets the "queryName" value
         */
        java.lang.String getQueryName();
        
        /**
         * Gets (as xml) the "queryName" value
         */
        org.apache.xmlbeans.XmlString xgetQueryName();
        
        /**
         * Sets the "queryName" value
         */
        void setQueryName(java.lang.String queryName);
        
        /**
         * Sets (as xml) the "queryName" value
         */
        void xsetQueryName(org.apache.xmlbeans.XmlString queryName);
        
        /**
         * Gets the "rql" value
         */
        java.lang.String getRql();
        
        /**
         * Gets (as xml) the "rql" value
         */
        org.apache.xmlbeans.XmlString xgetRql();
        
        /**
         * Sets the "rql" value
         */
        void setRql(java.lang.String rql);
        
        /**
         * Sets (as xml) the "rql" value
         */
        void xsetRql(org.apache.xmlbeans.XmlString rql);
    }
}
