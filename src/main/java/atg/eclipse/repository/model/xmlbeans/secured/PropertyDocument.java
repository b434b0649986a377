/*
 * An XML document type.
 * Localname: property
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans.secured;


/**
 * A document containing one property(@) element.
 *
 * This is a complex type.
 */
public interface PropertyDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Evaluated once, when this interface is initialized: the compiled type system is found by the
     * same name the descriptor-acl and default-acl interfaces use, resolved through this
     * interface's class loader. The property document type is then looked up by its handle, and
     * the resulting component is cast to a SchemaType. Because the three interfaces share that one
     * system, the DescriptorAcl and DefaultAcl objects stored inside a property come from the same
     * schema as the property itself. Every method of the outer Factory passes this type to the
     * loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PropertyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("property5d4edoctype");
    
    /**
     * Gets the "property" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property getProperty();
    
    /**
     * Sets the "property" element
     */
    void setProperty(atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property property);
    
    /**
     * Appends and returns a new empty "property" element
     */
    atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property addNewProperty();
    
    /**
     * An XML property(@).
     *
     * This is a complex type.
     */
    public interface Property extends org.apache.xmlbeans.XmlObject
    {
        /**
         * This handle selects the content type of the property element itself, not the document
         * around it. That content consists of a name attribute and five repeating child lists:
         * descriptor-acl and default-acl, which reuse the element types of DescriptorAclDocument
         * and DefaultAclDocument, plus creation-base-acl, creation-owner-acl-template and
         * creation-group-acl-template. Each list has the same accessors: the whole array, one item
         * by position, a size, a whole-array or single-item setter, insert-at, append and
         * remove-at. Code that edits a list by position should read its size first, because
         * inserts and removes shift the positions of later items.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Property.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A").resolveHandle("property264delemtype");
        
        /**
         * Gets array of all "descriptor-acl" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl[] getDescriptorAclArray();
        
        /**
         * Gets ith "descriptor-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl getDescriptorAclArray(int i);
        
        /**
         * Returns number of "descriptor-acl" element
         */
        int sizeOfDescriptorAclArray();
        
        /**
         * Sets array of all "descriptor-acl" element
         */
        void setDescriptorAclArray(atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl[] descriptorAclArray);
        
        /**
         * Sets ith "descriptor-acl" element
         */
        void setDescriptorAclArray(int i, atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl descriptorAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "descriptor-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl insertNewDescriptorAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "descriptor-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DescriptorAclDocument.DescriptorAcl addNewDescriptorAcl();
        
        /**
         * Removes the ith "descriptor-acl" element
         */
        void removeDescriptorAcl(int i);
        
        /**
         * Gets array of all "default-acl" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl[] getDefaultAclArray();
        
        /**
         * Gets ith "default-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl getDefaultAclArray(int i);
        
        /**
         * Returns number of "default-acl" element
         */
        int sizeOfDefaultAclArray();
        
        /**
         * Sets array of all "default-acl" element
         */
        void setDefaultAclArray(atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl[] defaultAclArray);
        
        /**
         * Sets ith "default-acl" element
         */
        void setDefaultAclArray(int i, atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl defaultAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "default-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl insertNewDefaultAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "default-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.DefaultAclDocument.DefaultAcl addNewDefaultAcl();
        
        /**
         * Removes the ith "default-acl" element
         */
        void removeDefaultAcl(int i);
        
        /**
         * Gets array of all "creation-base-acl" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl[] getCreationBaseAclArray();
        
        /**
         * Gets ith "creation-base-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl getCreationBaseAclArray(int i);
        
        /**
         * Returns number of "creation-base-acl" element
         */
        int sizeOfCreationBaseAclArray();
        
        /**
         * Sets array of all "creation-base-acl" element
         */
        void setCreationBaseAclArray(atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl[] creationBaseAclArray);
        
        /**
         * Sets ith "creation-base-acl" element
         */
        void setCreationBaseAclArray(int i, atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl creationBaseAcl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-base-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl insertNewCreationBaseAcl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-base-acl" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationBaseAclDocument.CreationBaseAcl addNewCreationBaseAcl();
        
        /**
         * Removes the ith "creation-base-acl" element
         */
        void removeCreationBaseAcl(int i);
        
        /**
         * Gets array of all "creation-owner-acl-template" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] getCreationOwnerAclTemplateArray();
        
        /**
         * Gets ith "creation-owner-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate getCreationOwnerAclTemplateArray(int i);
        
        /**
         * Returns number of "creation-owner-acl-template" element
         */
        int sizeOfCreationOwnerAclTemplateArray();
        
        /**
         * Sets array of all "creation-owner-acl-template" element
         */
        void setCreationOwnerAclTemplateArray(atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate[] creationOwnerAclTemplateArray);
        
        /**
         * Sets ith "creation-owner-acl-template" element
         */
        void setCreationOwnerAclTemplateArray(int i, atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate creationOwnerAclTemplate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-owner-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate insertNewCreationOwnerAclTemplate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-owner-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationOwnerAclTemplateDocument.CreationOwnerAclTemplate addNewCreationOwnerAclTemplate();
        
        /**
         * Removes the ith "creation-owner-acl-template" element
         */
        void removeCreationOwnerAclTemplate(int i);
        
        /**
         * Gets array of all "creation-group-acl-template" elements
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] getCreationGroupAclTemplateArray();
        
        /**
         * Gets ith "creation-group-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate getCreationGroupAclTemplateArray(int i);
        
        /**
         * Returns number of "creation-group-acl-template" element
         */
        int sizeOfCreationGroupAclTemplateArray();
        
        /**
         * Sets array of all "creation-group-acl-template" element
         */
        void setCreationGroupAclTemplateArray(atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate[] creationGroupAclTemplateArray);
        
        /**
         * Sets ith "creation-group-acl-template" element
         */
        void setCreationGroupAclTemplateArray(int i, atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate creationGroupAclTemplate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "creation-group-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate insertNewCreationGroupAclTemplate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "creation-group-acl-template" element
         */
        atg.eclipse.repository.model.xmlbeans.secured.CreationGroupAclTemplateDocument.CreationGroupAclTemplate addNewCreationGroupAclTemplate();
        
        /**
         * Removes the ith "creation-group-acl-template" element
         */
        void removeCreationGroupAclTemplate(int i);
        
        /**
         * Gets the "name" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(org.apache.xmlbeans.XmlAnySimpleType name);
        
        /**
         * Appends and returns a new empty "name" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Here the simple name type refers to Property.type, the nearest enclosing
             * declaration, so the result is a standalone property fragment. It starts with no name
             * attribute, and the five child lists have not been filled yet, so it is populated
             * through the addNew, insertNew or array-setter methods. Null options let the loader
             * apply its defaults.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * This builds the same empty property fragment, but the caller's options are handed to
             * the loader instead of null.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument.Property) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Every member of this Factory is static, so the private constructor leaves no reason
             * or way to create an instance from outside; the class serves only as a namespace for
             * the two fragment constructors.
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
         * Because type here resolves to PropertyDocument.type, this builds an empty document that
         * does not yet contain a property element. The root has to be created with addNewProperty,
         * or attached with setProperty, before a name or any acl child can be added beneath it.
         * Null options select the loader's defaults.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * This is the same empty-document constructor, but the caller-supplied options go to the
         * loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string is parsed by the context type loader, which is tied to the current thread's
          // context class loader, with this document type as the expected result type. Badly
          // formed XML is reported as XmlException. The loader returns an XmlObject, and it is
          // cast to PropertyDocument, which is what lets callers reach getProperty and the child
          // lists without casting themselves.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // This string parse passes caller-supplied options to the loader in place of null, so
          // parsing behaviour can be tuned without changing the expected type.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file before the content is checked. A file that cannot be opened or
          // read raises IOException, whereas content that is not acceptable XML raises
          // XmlException, so callers can tell storage problems from document problems.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This file parse takes caller-supplied options, which reach the loader unchanged, while
          // the expected type is still this property document type.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The resource at the URL is fetched and then parsed. Errors in reaching or reading it
          // come back as IOException, kept apart from the XmlException used for content errors.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This URL parse passes the caller's options to the loader together with this document's
          // type.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes from the stream, so character decoding is left to the XML parser
          // rather than done by the caller.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This byte-stream parse takes options, which go straight to the loader.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters that the Reader has already decoded, so any encoding named in the
          // document's XML declaration plays no part in interpreting them; the caller's choice of
          // Reader decides the decoding.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This Reader parse takes caller-supplied options, which the loader receives in place of
          // null.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the property document from the events of a StAX reader. This overload declares
          // only XmlException, while the file, URL, stream and Reader forms above also declare
          // IOException.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // This StAX parse takes caller-supplied options alongside the reader and this document
          // type.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Starts from a DOM node already held in memory, rather than from serialized text, and
          // yields a PropertyDocument typed by this interface's schema type.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // This DOM form passes the caller's options to the loader along with the node.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads events from the XmlBeans-specific XMLInputStream, which the javadoc above marks
          // deprecated. It therefore declares that API's XMLStreamException as well as
          // XmlException.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This deprecated stream parse accepts caller-supplied options.
          return (atg.eclipse.repository.model.xmlbeans.secured.PropertyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Unlike the parse methods, this returns no PropertyDocument. It wraps xis in a stream
          // whose events are validated against this document type as they are read, with null
          // options meaning defaults.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This validating wrapper takes caller-supplied options, which the loader receives
          // together with this document's type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * All access goes through static calls on PropertyDocument.Factory, so the private
         * constructor keeps the class from being instantiated anywhere else.
         */
        private Factory() { } // No instance of this class allowed
    }
}
