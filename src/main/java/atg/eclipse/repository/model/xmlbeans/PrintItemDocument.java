/*
 * Gives typed access to an XML document whose root element is a print item, and lets callers
 * create such documents or read them from many sources. Each factory method asks the XmlBeans
 * context type loader to create or parse a value of the static SchemaType constant, then casts the
 * result to this interface. Every overload that takes no options passes null, so the loader's
 * defaults apply. The nested PrintItem type exposes six child values, each with the same get,
 * isSet, set, addNew and unset accessors, all holding untyped simple content.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

public interface PrintItemDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, by looking up a handle in the shared
     * type-system holder. Every factory call passes it, so the loader builds or parses values as
     * this document type and not as a bare XmlObject.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("printitem136cdoctype");
    
    /**
     * The document holds a single root element: setPrintItem replaces it, and addNewPrintItem
     * creates an empty one in place and returns it for filling in.
     */
    PrintItem getPrintItem();
    
    void setPrintItem(PrintItem printItem);
    
    PrintItem addNewPrintItem();
    
    /**
     * Holds only static entry points, and its private constructor blocks instantiation.
     */
    public static final class Factory
    {
        public static PrintItemDocument newInstance() {
            // With null options the loader uses its defaults. Pass an XmlOptions through the
            // overload below to change how the new instance is set up.
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().newInstance(PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument newInstance(final XmlOptions options) {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().newInstance(PrintItemDocument.type, options);
        }
        
        /**
         * The string is parsed as XML text, not read as a file path. Malformed input raises
         * XmlException.
         */
        public static PrintItemDocument parse(final String s) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(s, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(s, PrintItemDocument.type, xmlOptions);
        }
        
        /**
         * File, URL, InputStream and Reader overloads can also throw IOException when the source
         * cannot be read.
         */
        public static PrintItemDocument parse(final File file) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(file, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(file, PrintItemDocument.type, xmlOptions);
        }
        
        public static PrintItemDocument parse(final URL url) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(url, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(url, PrintItemDocument.type, xmlOptions);
        }
        
        public static PrintItemDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(inputStream, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(inputStream, PrintItemDocument.type, xmlOptions);
        }
        
        public static PrintItemDocument parse(final Reader reader) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(reader, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(reader, PrintItemDocument.type, xmlOptions);
        }
        
        /**
         * Reads from a StAX reader that is already open, so no IOException is declared.
         */
        public static PrintItemDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, PrintItemDocument.type, xmlOptions);
        }
        
        /**
         * Parses an existing DOM node instead of reading text.
         */
        public static PrintItemDocument parse(final Node node) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(node, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(node, PrintItemDocument.type, xmlOptions);
        }
        
        /**
         * XMLInputStream is XmlBeans' own stream API, and reading from it can throw
         * XMLStreamException as well as XmlException.
         */
        public static PrintItemDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static PrintItemDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (PrintItemDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, PrintItemDocument.type, xmlOptions);
        }
        
        /**
         * Wraps the given stream so that its events are checked against this document type as they
         * are read, rather than building a whole document first.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, PrintItemDocument.type, (XmlOptions)null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, PrintItemDocument.type, xmlOptions);
        }
        
        private Factory() {
        }
    }
    
    /**
     * Content type of the root element. Callers usually reach it through getPrintItem or
     * addNewPrintItem on the document.
     */
    public interface PrintItem extends XmlObject
    {
        /**
         * Resolved from a separate handle, so a PrintItem made through its own Factory is typed as
         * the element content and not as the whole document.
         */
        public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("printitem330delemtype");
        
        /**
         * Every child value follows one pattern: isSet reports whether it is present, set replaces
         * it, addNew creates an empty one and returns it, and unset removes it. XmlAnySimpleType
         * keeps the content untyped, so callers read it as text, for example through
         * getStringValue.
         */
        XmlAnySimpleType getItemDescriptor();
        
        boolean isSetItemDescriptor();
        
        void setItemDescriptor(XmlAnySimpleType itemDescriptor);
        
        XmlAnySimpleType addNewItemDescriptor();
        
        void unsetItemDescriptor();
        
        /**
         * Same accessor pattern as item descriptor, for path.
         */
        XmlAnySimpleType getPath();
        
        boolean isSetPath();
        
        void setPath(XmlAnySimpleType path);
        
        XmlAnySimpleType addNewPath();
        
        void unsetPath();
        
        XmlAnySimpleType getFolder();
        
        boolean isSetFolder();
        
        void setFolder(XmlAnySimpleType folder);
        
        XmlAnySimpleType addNewFolder();
        
        void unsetFolder();
        
        /**
         * Same accessor pattern, for id. Nothing here constrains its format beyond simple content.
         */
        XmlAnySimpleType getId();
        
        boolean isSetId();
        
        void setId(XmlAnySimpleType id);
        
        XmlAnySimpleType addNewId();
        
        void unsetId();
        
        XmlAnySimpleType getTag();
        
        boolean isSetTag();
        
        void setTag(XmlAnySimpleType tag);
        
        XmlAnySimpleType addNewTag();
        
        void unsetTag();
        
        /**
         * Same accessor pattern, for the print content, the last of the six children.
         */
        XmlAnySimpleType getPrintContent();
        
        boolean isSetPrintContent();
        
        void setPrintContent(XmlAnySimpleType printContent);
        
        XmlAnySimpleType addNewPrintContent();
        
        void unsetPrintContent();
        
        /**
         * Offers only newInstance, with no parse overloads. To read a PrintItem from XML, parse
         * the enclosing document and call getPrintItem.
         */
        public static final class Factory
        {
            public static PrintItem newInstance() {
                return (PrintItem)XmlBeans.getContextTypeLoader().newInstance(PrintItem.type, (XmlOptions)null);
            }
            
            public static PrintItem newInstance(final XmlOptions options) {
                return (PrintItem)XmlBeans.getContextTypeLoader().newInstance(PrintItem.type, options);
            }
            
            private Factory() {
            }
        }
    }
}
