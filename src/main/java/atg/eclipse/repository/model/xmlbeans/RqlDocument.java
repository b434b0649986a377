/*
 * Gives a typed XMLBeans view of a document whose root element carries one string, accessed
 * through getRql and setRql or their XmlString forms. All Factory methods resolve to the context
 * type loader and pass the same document type constant, so created and parsed instances share one
 * schema type. newInstance starts an empty document to be filled with setRql. The parse overloads
 * load an existing one from text, files, URLs, streams, readers, StAX, DOM or XMLBeans streams.
 * RqlFilter declares the same four string accessors, but there the string is a child of a filter
 * element rather than a document root.
 */
package atg.eclipse.repository.model.xmlbeans;

public interface RqlDocument
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document type constant, resolved by handle from the shared type-system holder. Every Factory
     * method depends on it to give results of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
            resolveHandle("rqlb2f4doctype"));
    
    /**
     * Returns the rql content as a plain String. Use xgetRql when the schema-typed value is
     * wanted, for example for validation.
     */
    public abstract java.lang.String getRql();
    /**
     * Returns the value as an XmlString belonging to this document, so it can be handled or
     * validated as XML.
     */
    public abstract org.apache.xmlbeans.XmlString xgetRql();
    /**
     * Stores the given text as the element's content. It is treated as text, not markup, so
     * reserved XML characters are escaped on save.
     */
    public abstract void setRql(java.lang.String rql);
    /**
     * Sets the content from an XmlString value instead of raw text.
     */
    public abstract void xsetRql(org.apache.xmlbeans.XmlString rql);
    
    /**
     * Static creation and loading entry points for RqlDocument. The overloads differ only by
     * source type and by optional XmlOptions.
     */
    public final static class Factory
    {
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument newInstance()
        {
          // Gives an empty document with default options. Call setRql before saving it.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          // Same as above but with the caller's options. Null gives the defaults.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Expects a complete XML document, not just the rql text itself. Malformed input raises
          // XmlException.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.File file)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file and then parses it. Failures split into IOException for reading and
          // XmlException for content.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.net.URL u)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the URL before parsing, so the call may block and fail with IOException.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.InputStream is)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes bytes, so the encoding comes from the XML declaration or the parser default.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.Reader r)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters that are already decoded, so any declared encoding does not change
          // how they are read.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(javax.xml.stream.XMLStreamReader sr)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from StAX reader events. Only XmlException is declared.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(org.w3c.dom.Node node)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a W3C DOM node that is already parsed.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Builds the document from the XMLBeans stream type, which can also throw
          // XMLStreamException.
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so its events are validated against this document type as they pass.
          // Parse the returned stream to get an RqlDocument.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, null );
        }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Options form of the validating wrapper. Null options behave like the one-argument
          // form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
