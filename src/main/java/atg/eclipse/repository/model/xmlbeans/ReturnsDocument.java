/*
 * Gives a typed XMLBeans view of a document whose root element holds one string value, read and
 * written through getReturns and setReturns or their XmlString forms. Every Factory method hands
 * the same schema type constant to the type loader of the current thread's context class loader,
 * so creating and parsing both depend on that constant. newInstance gives an empty document to
 * fill with setReturns. The parse overloads read an existing document from a string, file, URL,
 * byte or character stream, StAX reader, DOM node or XMLBeans stream. Each one-argument form
 * matches its two-argument partner called with null options.
 */
package atg.eclipse.repository.model.xmlbeans;

public interface ReturnsDocument
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved by handle from the shared type-system holder when the interface is first
     * initialised. Every Factory method below passes this constant, which is what makes the loader
     * build or parse into this document type instead of a generic XmlObject. Keep it pointing at
     * the document type and not at any element type.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
            resolveHandle("returns96aadoctype"));
    
    /**
     * Returns the element's content as a plain Java String. Use xgetReturns instead when the
     * schema-typed value is needed, for example to validate it.
     */
    public abstract java.lang.String getReturns();
    /**
     * Gives the value as an XmlString belonging to this document, so it can be validated or
     * handled as XML rather than only read as text.
     */
    public abstract org.apache.xmlbeans.XmlString xgetReturns();
    /**
     * Stores plain text as the element's content. The text is treated as a value, not as markup,
     * so characters such as < are escaped when the document is saved.
     */
    public abstract void setReturns(java.lang.String returns);
    /**
     * Sets the element from an XmlString value rather than from raw text. This suits values that
     * already sit in another XMLBeans tree.
     */
    public abstract void xsetReturns(org.apache.xmlbeans.XmlString returns);
    
    /**
     * Static entry points for creating or loading a ReturnsDocument. The methods differ only in
     * their input source and in whether XmlOptions are passed.
     */
    public final static class Factory
    {
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument newInstance()
        {
          // Builds an empty document of this type with default options. Call setReturns before
          // saving to give it content.
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        
        /**
         * Works like the no-argument form, except that the given options steer how the new
         * instance is created. Passing null gives the defaults.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // The text must be a whole XML document, not just the bare value, and text that is not
          // well-formed raises XmlException. The cast holds because the loader is asked for
          // exactly this type.
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.File file)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the named file and parses it. Reading problems surface as IOException and XML
          // problems as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Fetches the URL's content before parsing, so the call can block on the network and fail
         * with IOException.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.net.URL u)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Takes raw bytes, so the parser works out the character encoding from the XML declaration
         * or its default. Use the Reader overload when the text is already decoded.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.InputStream is)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Takes characters that are already decoded, so an encoding named in the XML declaration
         * does not change how the text is read.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.Reader r)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Builds the document from the events of a StAX reader. Only XmlException is declared for
         * this source.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(javax.xml.stream.XMLStreamReader sr)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Builds the document from a W3C DOM node, for callers that already hold a parsed tree.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(org.w3c.dom.Node node)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Parses from the XMLBeans stream type. Besides XmlException, the stream itself can raise
         * XMLStreamException.
         */
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.ReturnsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (atg.eclipse.repository.model.xmlbeans.ReturnsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        /**
         * Wraps the given stream so that its events are checked against this document type as they
         * are read. The result is a stream, not a document; parse it to get a ReturnsDocument.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, null );
        }
        /**
         * Options form of the validating wrapper. Null options behave the same as the one-argument
         * form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.ReturnsDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
