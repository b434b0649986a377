/*
 * Provides the typed XML view of a document whose single root element, InputParameterTypes,
 * carries simple string content, together with a factory to create or parse such documents. The
 * content can be read or written as a java.lang.String, or as an XmlString that holds the
 * XML-typed view of the same value. Each factory method asks XmlBeans.getContextTypeLoader() for a
 * loader and passes it the type field below, so the result can be cast to this interface.
 * Overloads come in pairs: one passes null options, so loader defaults apply, and the other
 * forwards the caller's options.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * The root element has simple content, so there is no nested element interface. The get and set
 * methods work with plain text, while xget and xset exchange the XmlString object that carries it.
 */
public interface InputParameterTypesDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, when the interface is first initialised, by handle in the shared
     * TypeSystemHolder type system; every Factory method passes this object to the loader so
     * results come back as this document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("inputparametertypesae79doctype");
    
    /**
     * Gets the "InputParameterTypes" element
     */
    java.lang.String getInputParameterTypes();
    
    /**
     * Gets (as xml) the "InputParameterTypes" element
     */
    org.apache.xmlbeans.XmlString xgetInputParameterTypes();
    
    /**
     * Sets the "InputParameterTypes" element
     */
    void setInputParameterTypes(java.lang.String inputParameterTypes);
    
    /**
     * Sets (as xml) the "InputParameterTypes" element
     */
    void xsetInputParameterTypes(org.apache.xmlbeans.XmlString inputParameterTypes);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; the element text can then
         * be filled in through setInputParameterTypes.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * Same as the no-argument form except that the caller's options reach the loader
         * unchanged.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the argument as XML markup, not as the element's text; a bare value such as a
          // list of type names would fail to parse, so setInputParameterTypes is the way to store
          // raw text.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * String parse with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk; content the loader rejects gives XmlException, and read
          // failures give IOException.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * File form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from the URL through the loader, so failures to reach or read it
          // surface as IOException.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * URL form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Passes raw bytes, leaving character decoding to the XML parser, which reads the
          // encoding from the document.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * InputStream form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters arrive already decoded, so any encoding in the XML declaration is not used
          // to decode them.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * Reader form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX reader the caller has already positioned; only XmlException is
          // declared.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * StAX form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Wraps the content of an existing DOM node, for example a Document parsed by another
          // API, in this typed view.
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * DOM form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /**
         * Parses from the XMLBeans XMLInputStream API, which adds XMLStreamException to the
         * possible failures.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * XMLInputStream form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        /**
         * Returns a stream over the same events as xis that checks them against this document type
         * as they are read, without building a document object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, null );
        }
        
        /**
         * Validating stream with caller options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.InputParameterTypesDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
