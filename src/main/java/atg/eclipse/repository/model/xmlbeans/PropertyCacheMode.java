/*
 * Represents an XML token type that allows just the two strings "disabled" and "inherit", each
 * paired with an int code, 1 and 2. The nested Enum keeps a table that maps both the strings and
 * the codes to one shared instance each. The DISABLED and INHERIT constants are looked up through
 * it. Factory creates, converts, parses or validates values against the type. enumValue and set
 * read and write the value as one of these instances.
 */
package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

public interface PropertyCacheMode extends XmlToken
{
    /**
     * Each factory call passes this constant, so parsed or converted values are checked against
     * the two allowed tokens.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("propertycachemodeb6fdtype");
    /**
     * Calling Enum.forString here first runs Enum's static block, so the table already exists when
     * the lookup happens. DISABLED therefore refers to the same object held in the table.
     */
    public static final Enum DISABLED = Enum.forString("disabled");
    public static final Enum INHERIT = Enum.forString("inherit");
    /**
     * Equal to the code stored with the matching table entry, so code can switch on
     * enumValue().intValue() with case INT_DISABLED and case INT_INHERIT.
     */
    public static final int INT_DISABLED = 1;
    public static final int INT_INHERIT = 2;
    
    /**
     * Declared as the base class. Cast the result to Enum, or compare it by identity with DISABLED
     * or INHERIT.
     */
    StringEnumAbstractBase enumValue();
    
    void set(StringEnumAbstractBase value);
    
    public static final class Factory
    {
        /**
         * Converts a plain Java value into this type through the SchemaType. For example, the
         * string "inherit" yields a value whose enumValue() is INHERIT.
         */
        public static PropertyCacheMode newValue(final Object o) {
            return (PropertyCacheMode)PropertyCacheMode.type.newValue(o);
        }
        
        public static PropertyCacheMode newInstance() {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().newInstance(PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode newInstance(final XmlOptions options) {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().newInstance(PropertyCacheMode.type, options);
        }
        
        /**
         * Parses XML text holding the token. The overloads that follow differ only by input source
         * and by whether options are given.
         */
        public static PropertyCacheMode parse(final String s) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(s, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(s, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final File file) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(file, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(file, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final URL url) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(url, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(url, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final InputStream inputStream) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(inputStream, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(inputStream, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final Reader reader) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(reader, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(reader, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final Node node) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(node, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(node, PropertyCacheMode.type, xmlOptions);
        }
        
        public static PropertyCacheMode parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(xmlInputStream, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static PropertyCacheMode parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (PropertyCacheMode)XmlBeans.getContextTypeLoader().parse(xmlInputStream, PropertyCacheMode.type, xmlOptions);
        }
        
        /**
         * Checks stream events against this token type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, PropertyCacheMode.type, (XmlOptions)null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, PropertyCacheMode.type, xmlOptions);
        }
        
        private Factory() {
        }
    }
    
    public static final class Enum extends StringEnumAbstractBase
    {
        /**
         * Package-private copies of the interface codes. They must stay equal to the ints passed
         * to the constructors in the static block.
         */
        static final int INT_DISABLED = 1;
        static final int INT_INHERIT = 2;
        /**
         * Filled once in the static block and then used for every lookup by string or by int.
         */
        public static final Table table;
        private static final long serialVersionUID = 1L;
        
        /**
         * forString("inherit") returns the table entry built with code 2, which is the same object
         * as PropertyCacheMode.INHERIT.
         */
        public static Enum forString(final String s) {
            return (Enum)Enum.table.forString(s);
        }
        
        /**
         * forInt(1) returns the "disabled" entry. The lookup uses the code given to the
         * constructor, not the entry's position in the array.
         */
        public static Enum forInt(final int n) {
            return (Enum)Enum.table.forInt(n);
        }
        
        /**
         * Private, so the two table entries are the only instances created here. That keeps
         * identity comparison valid.
         */
        private Enum(final String s, final int n) {
            super(s, n);
        }
        
        /**
         * After deserialization, swaps the new copy for the table entry with the same int code.
         * Without this, a deserialized value would be a separate object, and == with DISABLED or
         * INHERIT would fail.
         */
        private Object readResolve() {
            return forInt(this.intValue());
        }
        
        static {
            // Each entry pairs a token with its code. The strings and ints here must match the
            // interface constants and the INT_ fields above.
            table = new Table(new Enum[] { new Enum("disabled", 1), new Enum("inherit", 2) });
        }
    }
}
