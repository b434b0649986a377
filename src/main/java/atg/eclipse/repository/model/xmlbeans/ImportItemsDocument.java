/*
 * Provides the typed XML view of a document whose root is an ImportItems element holding an
 * ordered list of AddItem children, plus factories that create or parse such documents. Each
 * factory method gets a loader from XmlBeans.getContextTypeLoader() and passes it the schema type
 * stored in the matching type field, so the returned object can be cast to the requested
 * interface. A caller usually parses or creates an ImportItemsDocument, then reaches its
 * ImportItems element through getImportItems or addNewImportItems, and then reads or edits the
 * AddItem entries by index. In each overload pair, one passes null options, meaning the loader's
 * defaults, and the other forwards the caller's options.
 */
package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * Root document view: it holds one ImportItems child, reached through getImportItems, replaced
 * through setImportItems, or freshly created through addNewImportItems.
 */
public interface ImportItemsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, by looking up the handle string in
     * the shared TypeSystemHolder type system; the string is used as given as the lookup key, and
     * every Factory method below hands this object to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("importitems7a91doctype");
    
    /**
     * Gets the "ImportItems" element
     */
    atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems getImportItems();
    
    /**
     * Sets the "ImportItems" element
     */
    void setImportItems(atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems importItems);
    
    /**
     * Appends and returns a new empty "ImportItems" element
     */
    atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems addNewImportItems();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document of this type; the cast holds because the loader is asked for
         * exactly this type, and the null options mean the loader's defaults apply.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * Same as the no-argument form except that the caller's options reach the loader
         * unchanged.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The argument is the XML text itself, not a file path or URL; nothing is read from
          // outside memory, so only XmlException is declared.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * Option-taking counterpart; like every pair in this factory, it differs from its partner
         * only in forwarding options instead of null.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the named file, so both XmlException for content the loader rejects and
          // IOException for read failures can reach the caller.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * File form with options, for example to control how the parsed document is loaded.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL through the loader, so network or access failures
          // show up as IOException.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * URL form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes are handed over undecoded, so the character encoding comes from the XML content
          // itself.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * InputStream form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so any encoding named in the
          // XML declaration does not drive decoding here.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * Reader form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from a StAX reader the caller has already opened; only XmlException is
          // declared.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * StAX form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the typed view from an existing DOM node, such as a Document or Element already
          // parsed elsewhere.
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * DOM form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /**
         * Parses from the XMLBeans XMLInputStream API, which can also raise its own
         * XMLStreamException.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * XMLInputStream form with caller options.
         */
        public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        /**
         * Returns a stream that gives back the events of xis while checking them against this
         * document type, instead of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, null );
        }
        
        /**
         * Validating stream with caller options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML ImportItems element.
     *
     * This is a complex type.
     */
    public interface ImportItems extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the ImportItems element, separate from the document type above; its
         * accessors treat the AddItem children as a zero-based list. For example, with three
         * AddItem entries, insertNewAddItem(1) returns a new empty entry at index 1, the former
         * entries 1 and 2 move to indexes 2 and 3, and sizeOfAddItemArray() then returns 4; a
         * following removeAddItem(1) brings the list back to its first state.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("importitems0fedelemtype");
        
        /**
         * Gets array of all "AddItem" elements
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] getAddItemArray();
        
        /**
         * Gets ith "AddItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem getAddItemArray(int i);
        
        /**
         * Returns number of "AddItem" element
         */
        int sizeOfAddItemArray();
        
        /**
         * Sets array of all "AddItem" element
         */
        void setAddItemArray(atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] addItemArray);
        
        /**
         * Sets ith "AddItem" element
         */
        void setAddItemArray(int i, atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "AddItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem insertNewAddItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "AddItem" element
         */
        atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addNewAddItem();
        
        /**
         * Removes the ith "AddItem" element
         */
        void removeAddItem(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Only newInstance is offered for this nested type, so parsing from text, files or
             * streams goes through the outer document's factory; the result is an ImportItems
             * element not yet attached to any document.
             */
            public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems.type, null );
            }
            
            /**
             * Same as above, with the caller's options forwarded to the loader.
             */
            public static atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.ImportItemsDocument.ImportItems.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
