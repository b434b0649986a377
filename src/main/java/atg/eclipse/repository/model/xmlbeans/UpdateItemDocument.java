package atg.eclipse.repository.model.xmlbeans;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document holding a single "updateItem" element.
 */
public interface UpdateItemDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document type for an updateItem root, looked up by handle in the same type system as the
     * transaction types. Every factory method in this file passes this field, so it decides which
     * root parse accepts.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("updateitem9b7edoctype");

    /**
     * Gets the "updateItem" element
     */
    atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem getUpdateItem();

    /**
     * Sets the "updateItem" element
     */
    void setUpdateItem(atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem updateItem);

    /**
     * Appends and returns a new empty "updateItem" element
     */
    atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem addNewUpdateItem();

    /**
     * An XML updateItem element.
     *
     * This is a complex type.
     */
    public interface UpdateItem extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element type of updateItem. itemDescriptor has no isSet or unset method, while id, tag
         * and skipUpdate do, so check isSetId and the like before relying on those three getters.
         * All four hold XmlAnySimpleType, so read their text with getStringValue(). setProperty
         * entries repeat and are kept in document order.
         */
        final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("updateitem0851elemtype");

        /**
         * Gets array of all "setProperty" elements
         */
        atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[] getSetPropertyArray();

        /**
         * Gets ith "setProperty" element
         */
        atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty getSetPropertyArray(int i);

        /**
         * Returns number of "setProperty" element
         */
        int sizeOfSetPropertyArray();

        /**
         * Sets array of all "setProperty" element
         */
        void setSetPropertyArray(atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty[] setPropertyArray);

        /**
         * Sets ith "setProperty" element
         */
        void setSetPropertyArray(int i, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty setProperty);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "setProperty" element
         */
        atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty insertNewSetProperty(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "setProperty" element
         */
        atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty addNewSetProperty();

        /**
         * Removes the ith "setProperty" element
         */
        void removeSetProperty(int i);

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
         * Gets the "skipUpdate" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getSkipUpdate();

        /**
         * True if has "skipUpdate" element
         */
        boolean isSetSkipUpdate();

        /**
         * Sets the "skipUpdate" element
         */
        void setSkipUpdate(org.apache.xmlbeans.XmlAnySimpleType skipUpdate);

        /**
         * Appends and returns a new empty "skipUpdate" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewSkipUpdate();

        /**
         * Unsets the "skipUpdate" element
         */
        void unsetSkipUpdate();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a bare updateItem element with none of its children set. Add the
             * itemDescriptor before handing it on.
             */
            public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem.type, null );
            }

            /**
             * Same as the no-argument form, but the caller's options go to the loader.
             */
            public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem.type, options );
            }

            /**
             * Only the static methods are meant to be used. The private constructor keeps this
             * class from being instantiated.
             */
            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document. Its updateItem element is absent until addNewUpdateItem or
         * setUpdateItem is called.
         */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }

        /**
         * Same as the no-argument form, with caller options passed through.
         */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string, and the root must be an updateItem element or XmlException
          // follows. Content is not validated here, so call validate() on the result when needed.
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file. I/O failures surface as IOException, and XML or root-type
          // problems as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /** @param u the URL from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL. Access failures come back as IOException.
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input, so the encoding is taken from the XML itself.
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input, so the Reader's decoding applies, not any encoding declaration.
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /**
         * StAX input. Only XmlException is declared, so every failure arrives as that type.
         */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /**
         * Builds from an existing DOM node, whose content must have an updateItem root.
         */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /**
         * Uses the XmlBeans XMLInputStream, which can also throw its own XMLStreamException.
         */
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static atg.eclipse.repository.model.xmlbeans.UpdateItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /**
         * Returns a wrapped stream that checks events against the document type while it is read.
         * It does not produce a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, null );
        }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.type, options );
        }

        /**
         * Only the static methods are meant to be used. The private constructor keeps this class
         * from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
