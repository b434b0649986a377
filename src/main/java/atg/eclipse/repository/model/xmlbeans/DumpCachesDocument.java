package atg.eclipse.repository.model.xmlbeans;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one dumpCaches element.
 *
 * This is a complex type.
 */
public interface DumpCachesDocument extends XmlObject
{
    /**
     * This handle must name an entry in the type system held by TypeSystemHolder. Each Factory
     * method below casts the loader's result to this interface on the strength of this type.
     */
    public final static SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("dumpcaches3911doctype");
    
    /**
     * Gets the "dumpCaches" element
     */
    DumpCachesDocument.DumpCaches getDumpCaches();
    
    /**
     * Sets the "dumpCaches" element
     */
    void setDumpCaches(DumpCachesDocument.DumpCaches dumpCaches);
    
    /**
     * Appends and returns a new empty "dumpCaches" element
     */
    DumpCachesDocument.DumpCaches addNewDumpCaches();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document starts empty. getDumpCaches() returns null until addNewDumpCaches() or
         * setDumpCaches() creates the root element.
         */
        public static DumpCachesDocument newInstance()
        {
          // The type is resolved through the current thread's context class loader, and null
          // options mean the loader's defaults.
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().newInstance( DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument newInstance(XmlOptions options)
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().newInstance( DumpCachesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DumpCachesDocument parse(java.lang.String xmlAsString) throws XmlException
        {
          // A document whose root element is not dumpCaches is rejected with XmlException rather
          // than returned.
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
          // These options affect only this parse. Passing null matches the one-argument form.
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DumpCachesDocument.type, options );
        } 
        
        /** @param file the file from which to load an xml document */
        public static DumpCachesDocument parse(File file) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( file, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(File file, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( file, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( u, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( u, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( is, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( is, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( r, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( r, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( sr, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( sr, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(org.w3c.dom.Node node) throws XmlException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( node, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( node, DumpCachesDocument.type, options );
        }
        
        public static DumpCachesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // This overload uses the older XMLInputStream API, so its stream exception is the
          // org.apache.xmlbeans.xml.stream type.
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( xis, DumpCachesDocument.type, null );
        }
        
        public static DumpCachesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (DumpCachesDocument) XmlBeans.getContextTypeLoader().parse( xis, DumpCachesDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validation against DumpCachesDocument.type happens as events are pulled from the
          // returned stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DumpCachesDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DumpCachesDocument.type, options );
        }
        
        /**
         * The private constructor makes this a static-only holder that is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML dumpCaches(@).
     *
     * This is a complex type.
     */
    public interface DumpCaches extends XmlObject
    {
        /**
         * Both attributes are optional, as their isSet and unset accessors show. An absent
         * itemDescriptors reads as null, and an absent dumpType makes getDumpType() return null.
         * Call isSet... to tell absence apart from a value.
         */
        public final static SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("dumpcaches8637elemtype");
        
        /**
         * Gets the "itemDescriptors" attribute
         */
        XmlAnySimpleType getItemDescriptors();
        
        /**
         * True if has "itemDescriptors" attribute
         */
        boolean isSetItemDescriptors();
        
        /**
         * Sets the "itemDescriptors" attribute
         */
        void setItemDescriptors(XmlAnySimpleType itemDescriptors);
        
        /**
         * Appends and returns a new empty "itemDescriptors" attribute
         */
        XmlAnySimpleType addNewItemDescriptors();
        
        /**
         * Unsets the "itemDescriptors" attribute
         */
        void unsetItemDescriptors();
        
        /**
         * Gets the "dumpType" attribute
         */
        DumpType.Enum getDumpType();
        
        /**
         * Gets (as xml) the "dumpType" attribute
         */
        DumpType xgetDumpType();
        
        /**
         * True if has "dumpType" attribute
         */
        boolean isSetDumpType();
        
        /**
         * Sets the "dumpType" attribute
         */
        void setDumpType(DumpType.Enum dumpType);
        
        /**
         * Sets (as xml) the "dumpType" attribute
         */
        void xsetDumpType(DumpType dumpType);
        
        /**
         * Unsets the "dumpType" attribute
         */
        void unsetDumpType();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static DumpCachesDocument.DumpCaches newInstance()
            {
              // This factory offers only newInstance for the element type. To read a dumpCaches
              // element from XML, parse a DumpCachesDocument and call getDumpCaches(). A new
              // instance has neither attribute set.
              return (DumpCachesDocument.DumpCaches) XmlBeans.getContextTypeLoader().newInstance( DumpCachesDocument.DumpCaches.type, null );
            }
            
            public static DumpCachesDocument.DumpCaches newInstance(XmlOptions options)
            {
              return (DumpCachesDocument.DumpCaches) XmlBeans.getContextTypeLoader().newInstance( DumpCachesDocument.DumpCaches.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML dumpType(@).
         *
         * This is an atomic type that is a restriction of XmlToken.
         */
        public interface DumpType extends XmlToken
        {
            public final static SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("dumptypee692attrtype");
            
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * Each constant is looked up by an exact, case-sensitive string. The literal must
             * match its entry in Enum.table character for character, or the constant would be
             * null.
             */
            static final Enum DEBUG = Enum.forString("debug");
            static final Enum QUERIES = Enum.forString("queries");
            static final Enum BOTH = Enum.forString("both");
            
            /**
             * These mirror Enum's int codes so callers can switch on intValue() without naming the
             * nested class.
             */
            static final int INT_DEBUG = Enum.INT_DEBUG;
            static final int INT_QUERIES = Enum.INT_QUERIES;
            static final int INT_BOTH = Enum.INT_BOTH;
            
            /**
             * Enumeration value class for DumpType.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_DEBUG
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * The constructor is private so the three instances built in table are the only
                 * ones. Comparing with == relies on that.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * The codes start at 1 and run without gaps, so forInt(0) returns null, as does
                 * any code above 3. Adding a value needs a new code here, a table entry, and
                 * matching DEBUG-style and INT_ constants in DumpType.
                 */
                static final int INT_DEBUG = 1;
                static final int INT_QUERIES = 2;
                static final int INT_BOTH = 3;
                
                /**
                 * This table is the single registry behind forString and forInt. A string or code
                 * not listed here maps to null.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum("debug", INT_DEBUG),
                      new Enum("queries", INT_QUERIES),
                      new Enum("both", INT_BOTH),
                    }
                );
                /**
                 * A fixed serial version keeps serialized values readable across rebuilds of this
                 * class.
                 */
                private static final long serialVersionUID = 1L;
                /**
                 * Deserialization hands back the existing singleton for the same int code, which
                 * keeps == comparisons valid. A code missing from the table would come back as
                 * null.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static DumpType newValue(java.lang.Object obj) {
                  // Converts obj through the schema type itself rather than through the context
                  // type loader.
                  return (DumpType) type.newValue( obj ); }
                
                public static DumpType newInstance() {
                  return (DumpType) XmlBeans.getContextTypeLoader().newInstance( DumpType.type, null ); }
                
                public static DumpType newInstance(XmlOptions options) {
                  return (DumpType) XmlBeans.getContextTypeLoader().newInstance( DumpType.type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}
