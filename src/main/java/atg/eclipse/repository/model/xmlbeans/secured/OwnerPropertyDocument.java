/*
 * Binds a document whose root is one ownerProperty element, which carries a single "name"
 * attribute of any simple type, to typed Java interfaces built on XMLBeans. The outer interface
 * reaches that root element, the nested OwnerProperty interface reaches its attribute, and each
 * has a Factory of static methods. Each factory method passes its input, the matching SchemaType
 * constant and any options to the loader from XmlBeans.getContextTypeLoader(), then casts the
 * result to the interface. Both SchemaType constants are resolved once from TypeSystemHolder when
 * the interface is initialized, and every factory call reads them.
 */
package atg.eclipse.repository.model.xmlbeans.secured;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.s6A6B6737F2E086878BC7282A8D05714A.TypeSystemHolder;

/**
 * A document containing one ownerProperty element.
 *
 * This is a complex type.
 */
public interface OwnerPropertyDocument extends XmlObject
{
    /**
     * Schema type of the whole document, found by handle in the shared type system; the outer
     * Factory passes it so the loader builds or checks a document wrapping the element, not the
     * bare element.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("ownerproperty0868doctype");
    
    /**
     * Gets the "ownerProperty" element
     */
    OwnerProperty getOwnerProperty();
    
    /**
     * Sets the "ownerProperty" element
     */
    void setOwnerProperty(OwnerProperty ownerProperty);
    
    /**
     * Appends and returns a new empty "ownerProperty" element
     */
    OwnerProperty addNewOwnerProperty();
    
    /**
     * An XML ownerProperty element.
     *
     * This is a complex type.
     */
    public interface OwnerProperty extends XmlObject
    {
        /**
         * Schema type of the ownerProperty element itself, kept apart from the document type
         * above; the nested Factory hands it to the loader so the cast to OwnerProperty matches
         * what is created.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("ownerpropertye18delemtype");
        
        /**
         * Gets the "name" attribute
         */
        XmlAnySimpleType getName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(XmlAnySimpleType name);
        
        /**
         * Appends and returns a new empty "name" attribute
         */
        XmlAnySimpleType addNewName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty OwnerProperty with no document around it; passing null options
             * makes the loader use its defaults.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty newInstance() {
              return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty.type, null );
            }
            
            /**
             * Same as the no-argument form, except the caller's options go to the loader
             * unchanged.
             */
            public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty newInstance(XmlOptions options) {
              return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.OwnerProperty.type, options );
            }
            
            /**
             * A private constructor with no other constructor means the class holds only static
             * methods and cannot be instantiated.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document of the document type; its root element is still absent and can
         * be created afterwards with addNewOwnerProperty.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument newInstance() {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * Options variant of the empty-document factory; the options go to the loader as given.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument newInstance(XmlOptions options) {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML against the document type, with null options so the loader
          // uses its defaults; unparseable text ends in XmlException instead of a return value.
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * Same string parse, with caller options that can change how the loader parses or checks
         * the input.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(File file) throws XmlException, IOException {
          // Loads and parses the file's content; a failure to read it surfaces as IOException and
          // bad XML as XmlException, so callers must handle both.
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * File parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Reads the XML from the URL through the loader, so fetch errors come back as IOException
         * and content errors as XmlException.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(java.net.URL u) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * URL parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Parses bytes from the stream; character decoding is left to the XML parser rather than
         * done here.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(InputStream is) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * Byte-stream parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Parses from a Reader, whose characters are already decoded, so any encoding in the XML
         * declaration does not change how they are read.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(Reader r) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * Reader parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader, starting at wherever that reader stands when
         * passed in.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(XMLStreamReader sr) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * StAX parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(Node node) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * DOM parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(Node node, XmlOptions options) throws XmlException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Parses from the XMLInputStream event stream of XMLBeans' own streaming API, which can
         * also throw XMLStreamException.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller options forwarded to the loader.
         */
        public static atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Returns a stream that yields the events of the given stream while the loader checks them
         * against the document type, so no object tree is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, null );
        }
        
        /**
         * Validating-stream variant whose options are passed on to the loader.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, atg.eclipse.repository.model.xmlbeans.secured.OwnerPropertyDocument.type, options );
        }
        
        /**
         * Private constructor, so this Factory too holds only static methods and cannot be
         * instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
