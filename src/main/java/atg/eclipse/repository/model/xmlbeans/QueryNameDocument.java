/*
 * Gives a typed XMLBeans view of an XML document whose root is a single queryName element holding
 * text, plus a Factory that creates or loads such documents. Every Factory method passes the
 * static schema type held in type to the thread's context type loader, which builds or parses the
 * XmlObject, and then casts the result back to QueryNameDocument. The text can be read and written
 * as a Java String through getQueryName and setQueryName, or as an XmlString through the
 * x-prefixed pair. Each overload pair differs only in whether caller options or null defaults
 * reach the loader.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one queryName element.
 */
public interface QueryNameDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by looking up this handle in the type
     * system held by TypeSystemHolder. The handle has to match an entry there. Every Factory call
     * below passes this value so the loader knows which schema type to build or parse.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("queryname45a9doctype");
    
    /**
     * Gets the "queryName" element
     */
    String getQueryName();
    
    /**
     * Gets (as xml) the "queryName" element
     */
    org.apache.xmlbeans.XmlString xgetQueryName();
    
    /**
     * Sets the "queryName" element
     */
    void setQueryName(String queryName);
    
    /**
     * Sets (as xml) the "queryName" element
     */
    void xsetQueryName(org.apache.xmlbeans.XmlString queryName);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type, to be filled afterwards with setQueryName or
         * xsetQueryName.
         */
        public static QueryNameDocument newInstance() {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().newInstance( QueryNameDocument.type, null ); }
        
        /**
         * Works like the no-argument form, which simply passes null here, but lets the caller's
         * options shape how the loader creates the instance.
         */
        public static QueryNameDocument newInstance(XmlOptions options) {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().newInstance( QueryNameDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static QueryNameDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML against this document type. Content that cannot be
          // parsed surfaces as XmlException, and the cast relies on the loader returning a
          // QueryNameDocument.
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, QueryNameDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static QueryNameDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads and parses the file. Failing to read it raises IOException, which is kept apart
          // from XmlException for content that cannot be parsed.
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( file, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( file, QueryNameDocument.type, options ); }
        
        /**
         * Reads what the URL supplies, with the same split between IOException and XmlException as
         * the File form.
         */
        public static QueryNameDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( u, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( u, QueryNameDocument.type, options ); }
        
        public static QueryNameDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( is, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( is, QueryNameDocument.type, options ); }
        
        /**
         * Takes characters already decoded by the Reader, so any encoding named in the XML
         * declaration does not drive decoding here, unlike the InputStream form.
         */
        public static QueryNameDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( r, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( r, QueryNameDocument.type, options ); }
        
        /**
         * Builds the document from the StAX events the reader delivers.
         */
        public static QueryNameDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( sr, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( sr, QueryNameDocument.type, options ); }
        
        /**
         * Builds the document from an existing DOM node rather than from text.
         */
        public static QueryNameDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( node, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( node, QueryNameDocument.type, options ); }
        
        /**
         * Reads the XMLBeans-specific XMLInputStream, which can also raise XMLStreamException from
         * the stream itself.
         */
        public static QueryNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( xis, QueryNameDocument.type, null ); }
        
        public static QueryNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (QueryNameDocument) XmlBeans.getContextTypeLoader().parse( xis, QueryNameDocument.type, options ); }
        
        /**
         * Builds no document. It returns a wrapper stream whose events are checked against this
         * document type as they are read, and the wrapper is then consumed like the original
         * stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, QueryNameDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, QueryNameDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
