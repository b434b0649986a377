/*
 * Gives a typed XMLBeans view of a document whose root is a removeItem element, and of that
 * element. The element names an itemDescriptor and may carry id, tag and removeReferencesTo
 * children. itemDescriptor has only get, set and addNew, while the other three also have isSet and
 * unset, so their presence can be tested and cleared apart from their values. id, tag and
 * itemDescriptor are handled as XmlAnySimpleType; removeReferencesTo is read as a Flag.Enum
 * constant, or as a Flag object through the x-prefixed pair. Documents come from the outer
 * Factory; the nested RemoveItem Factory only creates empty elements.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one removeItem element.
 */
public interface RemoveItemDocument extends XmlObject
{
    /**
     * Schema type of the whole document, looked up by its handle in the type system held by
     * TypeSystemHolder. All outer Factory methods pass it to the loader, and the element type
     * further down uses a separate handle.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("removeitem78a3doctype");
    
    /**
     * Gets the "removeItem" element
     */
    RemoveItemDocument.RemoveItem getRemoveItem();
    
    /**
     * Sets the "removeItem" element
     */
    void setRemoveItem(RemoveItemDocument.RemoveItem removeItem);
    
    /**
     * Appends and returns a new empty "removeItem" element
     */
    RemoveItemDocument.RemoveItem addNewRemoveItem();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document without a removeItem element. addNewRemoveItem then gives an
         * element on which itemDescriptor and any optional children can be set.
         */
        public static RemoveItemDocument newInstance() {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveItemDocument.type, null ); }
        
        /**
         * Identical to the no-argument form, except that the caller's options replace the null
         * passed there.
         */
        public static RemoveItemDocument newInstance(XmlOptions options) {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveItemDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static RemoveItemDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string against the document type. Unparseable XML raises XmlException, and
          // the cast expects a RemoveItemDocument back from the loader.
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveItemDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static RemoveItemDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file, so read failures surface as IOException and content problems as
          // XmlException.
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveItemDocument.type, options ); }
        
        /**
         * Same as the File form, with the XML fetched from the URL.
         */
        public static RemoveItemDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveItemDocument.type, options ); }
        
        /**
         * Reads bytes, leaving character decoding to the XML parser.
         */
        public static RemoveItemDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveItemDocument.type, options ); }
        
        /**
         * Reads characters already decoded by the Reader, so an encoding in the XML declaration
         * does not steer decoding.
         */
        public static RemoveItemDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveItemDocument.type, options ); }
        
        /**
         * Builds the document from StAX events delivered by the reader.
         */
        public static RemoveItemDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveItemDocument.type, options ); }
        
        /**
         * Builds the document from an existing DOM node.
         */
        public static RemoveItemDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveItemDocument.type, options ); }
        
        /**
         * Takes the XMLBeans-specific XMLInputStream, which may also raise XMLStreamException from
         * the stream.
         */
        public static RemoveItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveItemDocument.type, null ); }
        
        public static RemoveItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveItemDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveItemDocument.type, options ); }
        
        /**
         * Returns a wrapping stream rather than a document. Events pulled through it are validated
         * against this document type, so errors appear during reading instead of after a full
         * parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveItemDocument.type, null ); }
        
        /**
         * Same as the single-argument form, with caller options replacing null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveItemDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML removeItem element.
     */
    public interface RemoveItem extends XmlObject
    {
        /**
         * Schema type of the removeItem element itself, resolved from its own handle in the same
         * TypeSystemHolder type system. The nested Factory below uses it, while the document
         * Factory uses the outer type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("removeitem5ddbelemtype");
        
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
         * Gets the "id" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getId();
        
        /**
         * True if has "id" element
         */
        boolean isSetId();
        
        /**
         * Sets the "id" element
         */
        void setId(org.apache.xmlbeans.XmlAnySimpleType id);
        
        /**
         * Appends and returns a new empty "id" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewId();
        
        /**
         * Unsets the "id" element
         */
        void unsetId();
        
        /**
         * Gets the "tag" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getTag();
        
        /**
         * True if has "tag" element
         */
        boolean isSetTag();
        
        /**
         * Sets the "tag" element
         */
        void setTag(org.apache.xmlbeans.XmlAnySimpleType tag);
        
        /**
         * Appends and returns a new empty "tag" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewTag();
        
        /**
         * Unsets the "tag" element
         */
        void unsetTag();
        
        /**
         * Gets the "removeReferencesTo" element
         */
        Flag.Enum getRemoveReferencesTo();
        
        /**
         * Gets (as xml) the "removeReferencesTo" element
         */
        Flag xgetRemoveReferencesTo();
        
        /**
         * True if has "removeReferencesTo" element
         */
        boolean isSetRemoveReferencesTo();
        
        /**
         * Sets the "removeReferencesTo" element
         */
        void setRemoveReferencesTo(Flag.Enum removeReferencesTo);
        
        /**
         * Sets (as xml) the "removeReferencesTo" element
         */
        void xsetRemoveReferencesTo(Flag removeReferencesTo);
        
        /**
         * Unsets the "removeReferencesTo" element
         */
        void unsetRemoveReferencesTo();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a RemoveItem that is not inside any RemoveItemDocument. Its optional id, tag
             * and removeReferencesTo start unset until their setters or addNew methods are called,
             * and setRemoveItem on a document places it there.
             */
            public static RemoveItemDocument.RemoveItem newInstance() {
              return (RemoveItemDocument.RemoveItem) XmlBeans.getContextTypeLoader().newInstance( RemoveItemDocument.RemoveItem.type, null ); }
            
            /**
             * Same as the no-argument form, but the given options go to the loader instead of
             * null.
             */
            public static RemoveItemDocument.RemoveItem newInstance(XmlOptions options) {
              return (RemoveItemDocument.RemoveItem) XmlBeans.getContextTypeLoader().newInstance( RemoveItemDocument.RemoveItem.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
