/*
 * Binds XML holding a single "author" element with string content to a typed Java object through
 * Apache XmlBeans. The `type` constant ties the interface to its schema type, looked up in the
 * shared type system holder. Each Factory method passes that constant to the context type loader,
 * either to build an empty document or to parse one from a string, file, URL, stream, reader, StAX
 * reader, DOM node or XMLInputStream. The author value can then be read or written either as a
 * plain Java String or as an XmlString that keeps its XML form.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * An XML document.
 * @element author
 */
public interface AuthorDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised; every Factory method below passes this
     * same schema type, so all instances and parses share it.
     */
    public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("author2b44doctype");

    /**
     * Gets the "author" element
     */
    String getAuthor();

    /**
     * Gets (as xml) the "author" element
     */
    org.apache.xmlbeans.XmlString xgetAuthor();

    /**
     * Sets the "author" element
     */
    void setAuthor(String author);

    /**
     * Sets (as xml) the "author" element
     */
    void xsetAuthor(org.apache.xmlbeans.XmlString author);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        public static AuthorDocument newInstance() {
          // Passing null options makes the context type loader use its defaults; the cast relies
          // on the loader building an object of the type it was handed.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().newInstance( AuthorDocument.type, null );
        }

        public static AuthorDocument newInstance(XmlOptions options) {
          // Same as the no-argument form, but the caller's options shape how the new document is
          // built.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().newInstance( AuthorDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static AuthorDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The argument is complete XML text, not the author value itself; malformed text
          // surfaces as XmlException.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuthorDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static AuthorDocument parse(File file) throws XmlException, IOException {
          // Read problems on the file surface as IOException, while bad XML content surfaces as
          // XmlException.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( file, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( file, AuthorDocument.type, options );
        }

        public static AuthorDocument parse(URL url) throws XmlException, IOException {
          // The URL is fetched and parsed through the same loader path as the other sources, so
          // network or read errors come back as IOException.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( url, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( url, AuthorDocument.type, options );
        }

        /**
         * @param is a JAXP InputStream that will not be closed
         */
        public static AuthorDocument parse(InputStream is) throws XmlException, IOException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( is, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          // Since the stream is left open, closing it is still the caller's job after this
          // returns.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( is, AuthorDocument.type, options );
        }

        /**
         * @param r a JAXP Reader that will not be closed
         */
        public static AuthorDocument parse(Reader r) throws XmlException, IOException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( r, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          // Like the stream form, the reader stays open after parsing, so the caller must still
          // close it.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( r, AuthorDocument.type, options );
        }

        public static AuthorDocument parse(XMLStreamReader sr) throws XmlException {
          // StAX readers need no IOException in this signature; failures on this path are reported
          // as XmlException.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( sr, AuthorDocument.type, options );
        }

        public static AuthorDocument parse(Node node) throws XmlException {
          // Builds the typed document from an existing DOM node instead of reading raw text.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( node, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(Node node, XmlOptions options) throws XmlException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( node, AuthorDocument.type, options );
        }

        public static AuthorDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the XmlBeans-specific XMLInputStream, whose stream errors arrive as
          // XMLStreamException alongside XmlException.
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthorDocument.type, null );
        }

        public static AuthorDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (AuthorDocument) XmlBeans.getContextTypeLoader().parse( xis, AuthorDocument.type, options );
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Parses nothing up front; instead it wraps the given stream so that its events are
          // checked against this schema type as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthorDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuthorDocument.type, options );
        }

        /**
         * A private constructor keeps the class a holder of static methods, so it is never
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
