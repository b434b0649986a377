/*
 * Gives a typed XMLBeans view of a document whose root RqlFilter element pairs an rql string with
 * an ordered, indexed list of Param elements. The outer document exposes that root through get,
 * set and addNew, and its Factory creates or parses whole documents against the document type. The
 * nested RqlFilter interface has its own element type and a Factory that can only create
 * standalone filters. The param list is addressed by zero-based position, where inserting or
 * removing an entry shifts the entries after it. To build a document, call Factory.newInstance(),
 * then addNewRqlFilter(), then setRql, and add params with addNewParam.
 */
package atg.eclipse.repository.model.xmlbeans;

public interface RqlFilterDocument
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document-level schema type, resolved by handle from the shared type-system holder. It is
     * separate from RqlFilter.type, and only this constant gives results that fit the
     * RqlFilterDocument cast.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
            resolveHandle("rqlfilter0871doctype"));
    
    /**
     * Returns the root filter element. After parsing, call this to reach the rql text and the
     * param list.
     */
    public abstract atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter getRqlFilter();
    /**
     * Sets the root element from a filter object, for example one made by
     * RqlFilter.Factory.newInstance and filled with rql and params.
     */
    public abstract void setRqlFilter(atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter rqlFilter);
    /**
     * Creates the root filter element inside this document and returns it, ready for setRql and
     * addNewParam.
     */
    public abstract atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter addNewRqlFilter();
    
    /**
     * Creates or loads whole RqlFilterDocument instances. Each method hands the document type plus
     * either null or the caller's options to the context type loader.
     */
    public final static class Factory
    {
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument newInstance()
        {
          // Gives an empty document with default options. It has no filter element until
          // addNewRqlFilter or setRqlFilter is called.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          // Like the no-argument form but with the caller's options. Null means defaults.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // The string must hold a complete XML document. Malformed text raises XmlException.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.File file)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. Reading errors come out as IOException and XML errors as
          // XmlException.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.net.URL u)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Retrieves the URL's content first, so this may block on the network.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.InputStream is)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes bytes, so the encoding is taken from the XML declaration or the parser default.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.Reader r)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters that are already decoded, so a declared encoding has no effect on
          // reading.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(javax.xml.stream.XMLStreamReader sr)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from StAX reader events. IOException is not declared.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(org.w3c.dom.Node node)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing W3C DOM node.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Builds the document from the XMLBeans stream type, which may also throw
          // XMLStreamException.
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so events are validated against the document type while being read.
          // The caller still parses the result.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, null );
        }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Options form of the validating wrapper. Null options match the one-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML RqlFilter(@).
     *
     * This is a complex type.
     */
    public interface RqlFilter
        extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element-level schema type for the filter, used only by the inner Factory. Objects made
         * with it are filter elements, not documents.
         */
        public static final org.apache.xmlbeans.SchemaType type =
            ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
                resolveHandle("rqlfilter432delemtype"));
        
        /**
         * Returns the filter's rql child as a plain String. The params are held separately in the
         * indexed list.
         */
        public abstract java.lang.String getRql();
        /**
         * Returns the rql value as an XmlString belonging to this filter, for validation or
         * XML-level handling.
         */
        public abstract org.apache.xmlbeans.XmlString xgetRql();
        /**
         * Stores plain text as the rql child. Reserved XML characters are escaped on save, not
         * read as markup.
         */
        public abstract void setRql(java.lang.String rql);
        /**
         * Sets the rql child from an XmlString value rather than raw text.
         */
        public abstract void xsetRql(org.apache.xmlbeans.XmlString rql);
        
        /**
         * Gets array of all "param" elements
         */
        public abstract atg.eclipse.repository.model.xmlbeans.ParamDocument.Param[] getParamArray();
        
        /**
         * Gets ith "param" element
         */
        public abstract atg.eclipse.repository.model.xmlbeans.ParamDocument.Param getParamArray(int i);
        
        /**
         * Returns number of "param" element
         */
        public abstract int sizeOfParamArray();
        
        /**
         * Sets array of all "param" element
         */
        public abstract void setParamArray(atg.eclipse.repository.model.xmlbeans.ParamDocument.Param[] paramArray);
        
        /**
         * Sets ith "param" element
         */
        public abstract void setParamArray(int i, atg.eclipse.repository.model.xmlbeans.ParamDocument.Param param);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "param" element
         */
        public abstract atg.eclipse.repository.model.xmlbeans.ParamDocument.Param insertNewParam(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "param" element
         */
        public abstract atg.eclipse.repository.model.xmlbeans.ParamDocument.Param addNewParam();
        
        /**
         * Removes the ith "param" element
         */
        public abstract void removeParam(int i);
        
        /**
         * Creates standalone filter elements only and has no parse methods. A new filter starts
         * with sizeOfParamArray() equal to 0. Calling addNewParam three times gives indexes 0, 1
         * and 2. Calling insertNewParam(1) after that puts the new param at 1 and moves the former
         * 1 and 2 to 2 and 3, so the size becomes 4. A later removeParam(0) shifts all of them
         * down by one again.
         */
        public static final class Factory
        {
            public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter newInstance()
            {
              // Returns a fresh filter element with default options. Pass it to setRqlFilter to
              // place it in a document.
              return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter.type, null );
            }
            
            public static atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter newInstance(org.apache.xmlbeans.XmlOptions options)
            {
              // Options form of the filter constructor. Null options give the defaults.
              return (atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RqlFilterDocument.RqlFilter.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
