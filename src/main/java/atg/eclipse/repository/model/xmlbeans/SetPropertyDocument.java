/*
 * Gives a typed XmlBeans view of an XML document whose root is one set property element. That
 * element holds a name element and a value element, both typed as XmlAnySimpleType so that any
 * simple text value fits. Only value has isSet and unset methods; name has neither. The element
 * also carries two Flag-typed values, add and remove, and each has get and set methods in Enum and
 * XML form plus isSet and unset methods, so a missing value can be told apart from one that is
 * present. The outer Factory creates or parses whole documents through the thread's context type
 * loader and the static type field, while the nested SetProperty Factory only creates empty
 * elements.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document.
 */
public interface SetPropertyDocument extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a document with no set property element. addNewSetProperty() or setSetProperty()
         * must supply one before getSetProperty() has anything to return.
         */
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument newInstance() {
          // Null options mean loader defaults. The loader comes from the current thread's context
          // class loader, so the schema classes have to be reachable from that class loader
          // wherever this is called.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        /**
         * Identical to the no-argument form, except that the caller's options go to the loader in
         * place of null.
         */
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument newInstance(XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the complete string as a set property document. Text that is not well formed,
          // or that the loader cannot map to this type, throws XmlException.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options let the caller change how the text is loaded, for example
          // XmlOptions.setLoadLineNumbers() to keep source positions for error reports.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A file that cannot be opened or read raises IOException. XML problems inside a
          // readable file raise XmlException instead.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL itself, so connection or read failures come back as
          // IOException.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // With a byte stream, the parser determines the text encoding from the XML declaration
          // or byte order mark.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader hands over characters that are already decoded, so the encoding in any XML
          // declaration does not affect how the text is read.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Takes its input from a StAX XMLStreamReader and declares no IOException, unlike the
          // file, URL and stream forms.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Reuses an in-memory DOM node as the source, so there is no round trip through
          // serialised text.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the older XmlBeans XMLInputStream. Failures of the stream itself arrive as
          // XMLStreamException, separately from XmlException.
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream whose events are checked against the set property document
          // type. No document object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Looked up once from the shared TypeSystemHolder by its handle string when the interface is
     * initialised. All of the document Factory methods above pass it to the loader, so a change to
     * this handle affects every one of them.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("setproperty8dd9doctype");
    
    /**
     * Gets the set property element
     */
    atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty getSetProperty();
    
    /**
     * Sets the set property element
     */
    void setSetProperty(atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty setProperty);
    
    /**
     * Appends and returns a new empty set property element
     */
    atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty addNewSetProperty();
    
    /**
     * The set property element.
     *
     * This is a complex type.
     */
    public interface SetProperty extends XmlObject
    {
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * A fresh element starts with none of its optional parts: isSetValue(), isSetAdd() and
             * isSetRemove() all report false until a matching set, xset or addNew call adds that
             * part. For example, after setAdd(...) isSetAdd() reports true, and after unsetAdd()
             * it reports false again.
             */
            public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty newInstance() {
              // Created with null options. The element is not inside a document, unlike the one
              // that addNewSetProperty() returns.
              return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty.type, null );
            }
            
            /**
             * The caller's options are passed to the loader unchanged, in place of the null used
             * by the overload above.
             */
            public static atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty newInstance(XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.SetPropertyDocument.SetProperty.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Resolved through its own handle, separate from the document's type, so that this Factory
         * produces the element's complex type rather than a whole document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("setproperty16edelemtype");
        
        /**
         * Gets the "name" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getName();
        
        /**
         * Sets the "name" element
         */
        void setName(org.apache.xmlbeans.XmlAnySimpleType name);
        
        /**
         * Appends and returns a new empty "name" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewName();
        
        /**
         * Gets the "value" element
         */
        org.apache.xmlbeans.XmlAnySimpleType getValue();
        
        /**
         * True if has "value" element
         */
        boolean isSetValue();
        
        /**
         * Sets the "value" element
         */
        void setValue(org.apache.xmlbeans.XmlAnySimpleType value);
        
        /**
         * Appends and returns a new empty "value" element
         */
        org.apache.xmlbeans.XmlAnySimpleType addNewValue();
        
        /**
         * Unsets the "value" element
         */
        void unsetValue();
        
        /**
         * Gets the "add" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag.Enum getAdd();
        
        /**
         * Gets (as xml) the "add" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag xgetAdd();
        
        /**
         * True if has "add" value
         */
        boolean isSetAdd();
        
        /**
         * Sets the "add" value
         */
        void setAdd(atg.eclipse.repository.model.xmlbeans.Flag.Enum add);
        
        /**
         * Sets (as xml) the "add" value
         */
        void xsetAdd(atg.eclipse.repository.model.xmlbeans.Flag add);
        
        /**
         * Unsets the "add" value
         */
        void unsetAdd();
        
        /**
         * Gets the "remove" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag.Enum getRemove();
        
        /**
         * Gets (as xml) the "remove" value
         */
        atg.eclipse.repository.model.xmlbeans.Flag xgetRemove();
        
        /**
         * True if has "remove" value
         */
        boolean isSetRemove();
        
        /**
         * Sets the "remove" value
         */
        void setRemove(atg.eclipse.repository.model.xmlbeans.Flag.Enum remove);
        
        /**
         * Sets (as xml) the "remove" value
         */
        void xsetRemove(atg.eclipse.repository.model.xmlbeans.Flag remove);
        
        /**
         * Unsets the "remove" value
         */
        void unsetRemove();
    }
}
