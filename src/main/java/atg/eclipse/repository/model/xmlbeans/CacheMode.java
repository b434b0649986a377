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

/**
 * An XML cache-mode type.
 * 
 * This is an atomic type that is a restriction of xs:token.
 */
public interface CacheMode extends XmlToken {
    /**
     * Token type limited to six cache-mode values. enumValue and set go through the Enum table
     * rather than through raw strings.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("cachemodee837type");

    /**
     * Enumeration value class for atg.eclipse.repository.model.xmlbeans.CacheMode. These enum values can be used as follows:
     * 
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_FOO
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * 
     * Enumeration objects are immutable singleton objects that can be compared using == object equality. They have no public constructor. See the constants defined within this class for all the valid values.
     */
    public static final class Enum extends StringEnumAbstractBase {
        /**
         * These numbers must stay equal to the ones given to the table entries below, e.g.
         * INT_LOCKED is 3 for "locked". forInt and any switch on intValue rely on that match.
         */
        static final int INT_DISABLED = 1;
        static final int INT_SIMPLE = 2;
        static final int INT_LOCKED = 3;
        static final int INT_DISTRIBUTED = 4;
        static final int INT_DISTRIBUTED_JMS = 5;
        static final int INT_DISTRIBUTED_HYBRID = 6;

        /**
         * This table is the only place Enum instances are made. Each string must be spelled
         * exactly as the schema token, including case as in distributedJMS, because forString
         * matches the string as given.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] { new Enum("disabled", 1), new Enum("simple", 2), new Enum("locked", 3), new Enum("distributed", 4), new Enum("distributedJMS", 5),
                new Enum("distributedHybrid", 6), });

        /**
         * Changing this makes previously serialized Enum values unreadable.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Returns null for a string that is not in the table, such as "Simple", so callers should
         * check the result before use.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Private so that the table holds the only instances, which is what allows values to be
         * compared with ==.
         */
        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Deserialization would otherwise create a second object for an existing value. Swapping
         * it for the table entry with the same int keeps == comparison working.
         */
        private Object readResolve() {
            return forInt(this.intValue());
        }
    }

    /**
     * Each constant is looked up from the table by string, so a misspelling here would leave the
     * constant null without a compile error.
     */
    public static final Enum DISABLED = Enum.forString("disabled");
    public static final Enum SIMPLE = Enum.forString("simple");
    public static final Enum LOCKED = Enum.forString("locked");
    public static final Enum DISTRIBUTED = Enum.forString("distributed");
    public static final Enum DISTRIBUTED_JMS = Enum.forString("distributedJMS");
    public static final Enum DISTRIBUTED_HYBRID = Enum.forString("distributedHybrid");
    /**
     * Copies of the Enum ints, so callers can switch on enumValue().intValue() using
     * CacheMode.INT_SIMPLE and the like.
     */
    public static final int INT_DISABLED = Enum.INT_DISABLED;
    public static final int INT_SIMPLE = Enum.INT_SIMPLE;
    public static final int INT_LOCKED = Enum.INT_LOCKED;
    public static final int INT_DISTRIBUTED = Enum.INT_DISTRIBUTED;
    public static final int INT_DISTRIBUTED_JMS = Enum.INT_DISTRIBUTED_JMS;
    public static final int INT_DISTRIBUTED_HYBRID = Enum.INT_DISTRIBUTED_HYBRID;

    /**
     * Returns the enum value of this instance.
     */
    StringEnumAbstractBase enumValue();

    /**
     * Sets the enum value of this instance.
     */
    void set(StringEnumAbstractBase e);

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Builds a value from a Java object instead of from XML text.
         */
        public static CacheMode newValue(Object obj) {
            return (CacheMode) type.newValue(obj);
        }

        public static CacheMode newInstance() {
            return (CacheMode) XmlBeans.getContextTypeLoader().newInstance(CacheMode.type, null);
        }

        public static CacheMode newInstance(XmlOptions options) {
            return (CacheMode) XmlBeans.getContextTypeLoader().newInstance(CacheMode.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static CacheMode parse(java.lang.String xmlAsString) throws XmlException {
            // xmlAsString is XML markup. A bare token such as simple is turned into a value with
            // newValue or Enum.forString instead.
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(xmlAsString, CacheMode.type, null);
        }

        public static CacheMode parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(xmlAsString, CacheMode.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static CacheMode parse(File file) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(file, CacheMode.type, null);
        }

        public static CacheMode parse(File file, XmlOptions options) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(file, CacheMode.type, options);
        }

        public static CacheMode parse(URL url) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(url, CacheMode.type, null);
        }

        public static CacheMode parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(url, CacheMode.type, options);
        }

        /**
         * @param is
         *            a JAXP InputStream that will not be closed
         */
        public static CacheMode parse(InputStream is) throws XmlException, IOException {
            // The caller keeps ownership of the stream and closes it.
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(is, CacheMode.type, null);
        }

        public static CacheMode parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(is, CacheMode.type, options);
        }

        /**
         * @param r
         *            a JAXP Reader that will not be closed
         */
        public static CacheMode parse(Reader r) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(r, CacheMode.type, null);
        }

        public static CacheMode parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(r, CacheMode.type, options);
        }

        public static CacheMode parse(XMLStreamReader sr) throws XmlException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(sr, CacheMode.type, null);
        }

        public static CacheMode parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(sr, CacheMode.type, options);
        }

        public static CacheMode parse(Node node) throws XmlException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(node, CacheMode.type, null);
        }

        public static CacheMode parse(Node node, XmlOptions options) throws XmlException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(node, CacheMode.type, options);
        }

        public static CacheMode parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(xis, CacheMode.type, null);
        }

        public static CacheMode parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (CacheMode) XmlBeans.getContextTypeLoader().parse(xis, CacheMode.type, options);
        }

        /**
         * Validates events against the cache-mode type while xis is read. Returns the wrapped
         * stream, not a value.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CacheMode.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CacheMode.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
