/*
 * Gives a typed XMLBeans view of a document whose root is a complex RollbackTransaction element,
 * and exposes that element through get, set and addNew accessors. Two schema type constants are
 * involved: the outer one names the document and the inner one names the element, and each
 * interface's Factory passes its own. The outer Factory can both create and parse whole documents.
 * The inner Factory can only create standalone elements, which setRollbackTransaction can then
 * place into a document. The nested RollbackTransaction interface declares no accessors of its own
 * beyond those it inherits from XmlObject.
 */
package atg.eclipse.repository.model.xmlbeans;

public interface RollbackTransactionDocument
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * The document-level schema type, resolved by handle from the shared type-system holder. It is
     * distinct from RollbackTransaction.type below. The outer Factory must keep passing this
     * constant so that parsed results match the cast to RollbackTransactionDocument.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
            resolveHandle("rollbacktransactionbf6edoctype"));
    
    /**
     * Returns the object for the document's root element. After a parse, call this to reach the
     * element itself.
     */
    public abstract atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction getRollbackTransaction();
    /**
     * Sets the root element from an element object, such as one made by
     * RollbackTransaction.Factory.newInstance.
     */
    public abstract void setRollbackTransaction(atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction rollbackTransaction);
    /**
     * Creates the root element in place and returns it. This is the usual way to build a new
     * document: call Factory.newInstance() and then addNewRollbackTransaction().
     */
    public abstract atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction addNewRollbackTransaction();
    
    /**
     * Creates or loads whole RollbackTransactionDocument instances. Each method passes the
     * document type constant and either null or the caller's options to the context type loader.
     */
    public final static class Factory
    {
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument newInstance()
        {
          // Gives an empty document with default options. It has no root element until
          // addNewRollbackTransaction or setRollbackTransaction is called.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          // Works like the no-argument form but applies the given options to the new instance.
          // Null means defaults.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // The string must contain a complete XML document. Malformed text raises XmlException
          // before any cast happens.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.File file)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. Reading failures come out as IOException and XML failures
          // as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.net.URL u)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Retrieves the URL's content before parsing, so this call may block on the network.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.InputStream is)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Raw bytes, so the encoding is taken from the XML declaration or the parser's default.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.Reader r)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Characters that are already decoded, so an encoding named in the XML declaration does
          // not affect how the text is read.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(javax.xml.stream.XMLStreamReader sr)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from StAX reader events. No IOException is declared here.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(org.w3c.dom.Node node)
          throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing W3C DOM node.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the XMLBeans stream type, which may also raise XMLStreamException.
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapped stream whose events are validated against the document type while
          // being read. The caller still has to parse the result to get a document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, null );
        }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Options form of the validating wrapper. Null options match the one-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML RollbackTransaction(@).
     *
     * This is a complex type.
     */
    public interface RollbackTransaction
        extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The element-level schema type, separate from the document type above. Only the inner
         * Factory uses it, so objects made there are elements, not documents.
         */
        public static final org.apache.xmlbeans.SchemaType type =
            ((org.apache.xmlbeans.SchemaType)schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder.typeSystem.
                resolveHandle("rollbacktransactionaa4delemtype"));
        
        /**
         * Makes standalone element objects only. It has no parse methods, so incoming XML has to
         * go through the outer Factory and then getRollbackTransaction.
         */
        public static final class Factory
        {
            public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction newInstance()
            {
              // Returns a fresh element of the element type with default options. Hand it to
              // setRollbackTransaction to put it into a document.
              return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction.type, null );
            }
            
            public static atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction newInstance(org.apache.xmlbeans.XmlOptions options)
            {
              // Options form of the element constructor. Null options give the defaults.
              return (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
