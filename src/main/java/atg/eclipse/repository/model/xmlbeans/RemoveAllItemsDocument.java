/*
 * Gives a typed XMLBeans view of a document whose root is a removeAllItems element, and of that
 * element, which has an itemDescriptor child handled as XmlAnySimpleType. Callers get a document
 * from the outer Factory, through newInstance or a parse overload. They then reach the element
 * with getRemoveAllItems, or create it in place with addNewRemoveAllItems on an empty document.
 * The nested RemoveAllItems Factory offers only newInstance methods, so loading from XML always
 * goes through the document Factory. Each Factory passes its own interface's static type to the
 * thread's context type loader and casts what it returns.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one removeAllItems element.
 */
public interface RemoveAllItemsDocument extends XmlObject
{
    /**
     * Schema type of the whole document, found by its handle in the type system held by
     * TypeSystemHolder. Every method of the outer Factory hands this value to the loader, so it
     * must name the document type and not the element type declared further down.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("removeallitemsf504doctype");
    
    /**
     * Gets the "removeAllItems" element
     */
    RemoveAllItemsDocument.RemoveAllItems getRemoveAllItems();
    
    /**
     * Sets the "removeAllItems" element
     */
    void setRemoveAllItems(RemoveAllItemsDocument.RemoveAllItems removeAllItems);
    
    /**
     * Appends and returns a new empty "removeAllItems" element
     */
    RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no removeAllItems element yet. Call addNewRemoveAllItems
         * or setRemoveAllItems before reading getRemoveAllItems.
         */
        public static RemoveAllItemsDocument newInstance() {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveAllItemsDocument.type, null ); }
        
        /**
         * Same as the no-argument form, which passes null in place of these options.
         */
        public static RemoveAllItemsDocument newInstance(XmlOptions options) {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveAllItemsDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static RemoveAllItemsDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML against the document type. Unparseable content raises
          // XmlException, and the cast expects the loader to return a RemoveAllItemsDocument.
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveAllItemsDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static RemoveAllItemsDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file first, so read failures arrive as IOException and content problems as
          // XmlException.
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Same as the File form, but the XML is fetched from the URL.
         */
        public static RemoveAllItemsDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveAllItemsDocument.type, options ); }
        
        public static RemoveAllItemsDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Takes characters the Reader has already decoded, so any encoding given in the XML
         * declaration does not decide decoding here.
         */
        public static RemoveAllItemsDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Builds the document from StAX events read from the reader.
         */
        public static RemoveAllItemsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Builds the document from an existing DOM node instead of text.
         */
        public static RemoveAllItemsDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Takes the XMLBeans-specific XMLInputStream, which can also raise XMLStreamException from
         * the stream.
         */
        public static RemoveAllItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveAllItemsDocument.type, null ); }
        
        public static RemoveAllItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveAllItemsDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveAllItemsDocument.type, options ); }
        
        /**
         * Creates no document. It wraps the stream so that its events are validated against the
         * document type while the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveAllItemsDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveAllItemsDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML removeAllItems element.
     */
    public interface RemoveAllItems extends XmlObject
    {
        /**
         * Schema type of the removeAllItems element itself, distinct from the document type above.
         * It is resolved from its own handle in the same TypeSystemHolder type system and is what
         * the nested Factory passes to the loader.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("removeallitems9e8delemtype");
        
        /**
         * Gets the "itemDescriptor" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getItemDescriptor();
        
        /**
         * Sets the "itemDescriptor" element
         */
        void setItemDescriptor(org.apache.xmlbeans.XmlAnySimpleType itemDescriptor);
        
        /**
         * Appends and returns a new empty "itemDescriptor" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewItemDescriptor();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a RemoveAllItems that belongs to no RemoveAllItemsDocument. To place one in
             * a document, pass it to setRemoveAllItems there, or call addNewRemoveAllItems on the
             * document to create it in place.
             */
            public static RemoveAllItemsDocument.RemoveAllItems newInstance() {
              return (RemoveAllItemsDocument.RemoveAllItems) XmlBeans.getContextTypeLoader().newInstance( RemoveAllItemsDocument.RemoveAllItems.type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's options reach the loader instead of
             * null.
             */
            public static RemoveAllItemsDocument.RemoveAllItems newInstance(XmlOptions options) {
              return (RemoveAllItemsDocument.RemoveAllItems) XmlBeans.getContextTypeLoader().newInstance( RemoveAllItemsDocument.RemoveAllItems.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
