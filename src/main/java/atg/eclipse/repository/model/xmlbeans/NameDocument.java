/*
 * Describes a typed XML document whose root element, name, holds string content, accessed through
 * the XMLBeans runtime. Factory creates an empty document or parses one from text, files, URLs,
 * byte or character streams, StAX readers, DOM nodes or XmlBeans input streams. Every method works
 * against the static type resolved from the shared TypeSystemHolder, so input whose root does not
 * match raises XmlException. Once obtained, the value is read and written either as a Java String
 * or as an XmlString object.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

public interface NameDocument extends XmlObject
{
    /**
     * Resolved by handle when the interface is initialised. Each Factory method hands it to the
     * context type loader, which needs TypeSystemHolder to be visible to the thread's context
     * class loader.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("name9e84doctype");
    
    /**
     * Returns the element's content converted to a Java String; on an empty document from
     * newInstance it returns null.
     */
    String getName();
    
    /**
     * Returns the XmlString object for the same content instead, which keeps its schema type and
     * can be validated.
     */
    XmlString xgetName();
    
    /**
     * No addNew method exists because name has simple string content. setName stores a plain
     * String, and xsetName takes an XmlString for a value that already exists as an XmlBeans
     * object.
     */
    void setName(final String p0);
    
    void xsetName(final XmlString p0);
    
    public static final class Factory
    {
        /**
         * Empty document with default options; getName has nothing to return until setName or
         * xsetName is called.
         */
        public static NameDocument newInstance() {
            return (NameDocument)XmlBeans.getContextTypeLoader().newInstance(NameDocument.type, null);
        }
        
        public static NameDocument newInstance(final XmlOptions options) {
            return (NameDocument)XmlBeans.getContextTypeLoader().newInstance(NameDocument.type, options);
        }
        
        /**
         * The argument is the XML markup itself, not a file path; pass a File or URL to read from
         * a location.
         */
        public static NameDocument parse(final String s) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(s, NameDocument.type, null);
        }
        
        /**
         * The XmlOptions forms match their one-argument twins, which pass null so the loader uses
         * its defaults.
         */
        public static NameDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(s, NameDocument.type, xmlOptions);
        }
        
        /**
         * File, URL, InputStream and Reader sources are read during the call and add IOException.
         */
        public static NameDocument parse(final File file) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(file, NameDocument.type, null);
        }
        
        public static NameDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(file, NameDocument.type, xmlOptions);
        }
        
        public static NameDocument parse(final URL url) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(url, NameDocument.type, null);
        }
        
        public static NameDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(url, NameDocument.type, xmlOptions);
        }
        
        public static NameDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(inputStream, NameDocument.type, null);
        }
        
        public static NameDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(inputStream, NameDocument.type, xmlOptions);
        }
        
        public static NameDocument parse(final Reader reader) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(reader, NameDocument.type, null);
        }
        
        public static NameDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(reader, NameDocument.type, xmlOptions);
        }
        
        /**
         * StAX reader and DOM node sources declare only XmlException.
         */
        public static NameDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, NameDocument.type, null);
        }
        
        public static NameDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, NameDocument.type, xmlOptions);
        }
        
        public static NameDocument parse(final Node node) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(node, NameDocument.type, null);
        }
        
        public static NameDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(node, NameDocument.type, xmlOptions);
        }
        
        /**
         * XMLInputStream sources use the XmlBeans stream API and may raise its XMLStreamException.
         */
        public static NameDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, NameDocument.type, null);
        }
        
        public static NameDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (NameDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, NameDocument.type, xmlOptions);
        }
        
        /**
         * Wraps the input so events are checked against type as the caller pulls them, without
         * building a NameDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, NameDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, NameDocument.type, xmlOptions);
        }
        
        /**
         * Private so Factory stays a holder of static methods only.
         */
        private Factory() {
        }
    }
}
