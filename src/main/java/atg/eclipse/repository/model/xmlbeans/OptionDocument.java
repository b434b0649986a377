/*
 * An XML document type.
 * Localname: option
 * Namespace: 
 * Java type: atg.eclipse.repository.model.xmlbeans.OptionDocument
 *
 * Automatically generated - do not modify.
 */
package atg.eclipse.repository.model.xmlbeans;


/**
 * A document containing one option(@) element.
 *
 * This is a complex type.
 */
public interface OptionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once from the shared type system through OptionDocument's own class loader. It
     * describes a document whose root is a single option element, reached through getOption,
     * setOption or addNewOption.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(OptionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("option922edoctype");
    
    /**
     * Gets the "option" element
     */
    atg.eclipse.repository.model.xmlbeans.OptionDocument.Option getOption();
    
    /**
     * Sets the "option" element
     */
    void setOption(atg.eclipse.repository.model.xmlbeans.OptionDocument.Option option);
    
    /**
     * Appends and returns a new empty "option" element
     */
    atg.eclipse.repository.model.xmlbeans.OptionDocument.Option addNewOption();
    
    /**
     * An XML option(@).
     *
     * This is a complex type.
     */
    public interface Option extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Resolved separately from the document type, through Option's class loader, and names the
         * option element's own type. That type holds four optional attributes: value, resource,
         * bean and code. Each is typed XmlAnySimpleType, so no format is enforced on any of them.
         * Each has an isSet check and an unset call, which tell apart an attribute that is missing
         * from one that is present but empty.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Option.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0").resolveHandle("option164delemtype");
        
        /**
         * Gets the "value" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getValue();
        
        /**
         * True if has "value" attribute
         */
        boolean isSetValue();
        
        /**
         * Sets the "value" attribute
         */
        void setValue(org.apache.xmlbeans.XmlAnySimpleType value);
        
        /**
         * Appends and returns a new empty "value" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewValue();
        
        /**
         * Unsets the "value" attribute
         */
        void unsetValue();
        
        /**
         * Gets the "resource" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getResource();
        
        /**
         * True if has "resource" attribute
         */
        boolean isSetResource();
        
        /**
         * Sets the "resource" attribute
         */
        void setResource(org.apache.xmlbeans.XmlAnySimpleType resource);
        
        /**
         * Appends and returns a new empty "resource" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewResource();
        
        /**
         * Unsets the "resource" attribute
         */
        void unsetResource();
        
        /**
         * Gets the "bean" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getBean();
        
        /**
         * True if has "bean" attribute
         */
        boolean isSetBean();
        
        /**
         * Sets the "bean" attribute
         */
        void setBean(org.apache.xmlbeans.XmlAnySimpleType bean);
        
        /**
         * Appends and returns a new empty "bean" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewBean();
        
        /**
         * Unsets the "bean" attribute
         */
        void unsetBean();
        
        /**
         * Gets the "code" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType getCode();
        
        /**
         * True if has "code" attribute
         */
        boolean isSetCode();
        
        /**
         * Sets the "code" attribute
         */
        void setCode(org.apache.xmlbeans.XmlAnySimpleType code);
        
        /**
         * Appends and returns a new empty "code" attribute
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewCode();
        
        /**
         * Unsets the "code" attribute
         */
        void unsetCode();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Option's factory has only newInstance and no parse methods. An Option is therefore
             * made empty and filled through its setters, or obtained from a parsed OptionDocument
             * through getOption or addNewOption.
             */
            public static atg.eclipse.repository.model.xmlbeans.OptionDocument.Option newInstance() {
              // Creates a standalone empty option with none of its four attributes set, so every
              // isSet call on it returns false until a setter or addNew call runs.
              return (atg.eclipse.repository.model.xmlbeans.OptionDocument.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's options reach the loader
             * instead of null.
             */
            public static atg.eclipse.repository.model.xmlbeans.OptionDocument.Option newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Options are passed to the loader unchanged; null here matches the no-argument
              // form.
              return (atg.eclipse.repository.model.xmlbeans.OptionDocument.Option) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private so that this Factory is used only through its static methods.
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
         * Creates an empty document with default options. It has no option element yet, so
         * getOption has nothing to return until setOption or addNewOption has been called.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument newInstance() {
          // The instance comes from the thread's context type loader, using the type field
          // resolved above.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options reach the loader instead
         * of null.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text whose root should be the option element with its attributes, not a
          // file name. Text that is not well-formed XML ends in XmlException, and no document is
          // returned.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Forwards caller options along with the text; null options behave like the
         * single-argument form.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file as XML. Failure to read surfaces as IOException, and
          // content that does not parse surfaces as XmlException.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL; network or read failures surface as IOException.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * URL variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes are decoded by the XML parser according to the content's own encoding, unlike
          // the Reader form below.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * InputStream variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from the Reader are already decoded, so the document's encoding declaration
          // does not change how they are read.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Reader variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader the caller already holds; only XmlException is
          // declared.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /**
         * StAX variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node instead of from text or bytes.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * DOM variant that forwards caller options to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Older streaming input; the XMLStreamReader overloads take the standard StAX reader
          // instead.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static atg.eclipse.repository.model.xmlbeans.OptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream variant that forwards caller options to the loader.
          return (atg.eclipse.repository.model.xmlbeans.OptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream whose events are checked against this document type, rather than a
          // built document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant that forwards caller options to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private so that Factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
