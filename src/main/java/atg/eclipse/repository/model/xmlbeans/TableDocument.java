package atg.eclipse.repository.model.xmlbeans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * A document containing one table element.
 *
 * This is a complex type.
 */
public interface TableDocument extends XmlObject
{
    /**
     * The handle must name an entry in the schema type system held by TypeSystemHolder. All
     * factory methods below pass it as the expected type, so a wrong handle breaks every create
     * and parse of a table document.
     */
    public static final SchemaType type =
        (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "table96f5doctype" );


    /**
     * Gets the "table" element
     */
    Table getTable();


    /**
     * Sets the "table" element
     */
    void setTable( Table table );


    /**
     * Appends and returns a new empty "table" element
     */
    Table addNewTable();


    /**
     * A factory class with static methods for creating and parsing instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document that has no table element yet; call addNewTable to fill it.
         * Null options mean the loader's defaults.
         */
        public static TableDocument newInstance()
        {
            // The loader is found through the current thread's context class loader, so the schema
            // classes must be visible to it on the calling thread.
            return (TableDocument)XmlBeans.getContextTypeLoader().newInstance( TableDocument.type, null );
        }


        public static TableDocument newInstance( XmlOptions options )
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().newInstance( TableDocument.type, options );
        }


        /**
         * Passing TableDocument.type makes the loader check the root element against this document
         * type. The downcast relies on that check, and a root that does not fit is reported as
         * XmlException.
         */
        public static TableDocument parse( String s ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( s, TableDocument.type, null );
        }


        public static TableDocument parse( String s, XmlOptions options ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( s, TableDocument.type, options );
        }


        /**
         * The File, URL, InputStream and Reader overloads can also throw IOException when the
         * source cannot be read.
         */
        public static TableDocument parse( File file ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( file, TableDocument.type, null );
        }


        public static TableDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( file, TableDocument.type, options );
        }


        public static TableDocument parse( URL url ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( url, TableDocument.type, null );
        }


        public static TableDocument parse( URL url, XmlOptions options ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( url, TableDocument.type, options );
        }


        public static TableDocument parse( InputStream stream ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, null );
        }


        public static TableDocument parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, options );
        }


        public static TableDocument parse( Reader reader ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, null );
        }


        public static TableDocument parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, options );
        }


        public static TableDocument parse( XMLStreamReader reader ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, null );
        }


        public static TableDocument parse( XMLStreamReader reader, XmlOptions options ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, options );
        }


        public static TableDocument parse( Node node ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( node, TableDocument.type, null );
        }


        public static TableDocument parse( Node node, XmlOptions options ) throws XmlException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( node, TableDocument.type, options );
        }


        /**
         * This overload and the ones below take the org.apache.xmlbeans.xml.stream types, not
         * javax.xml.stream, so they can also throw XMLStreamException.
         */
        public static TableDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( xis, TableDocument.type, null );
        }


        public static TableDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException,
            XMLStreamException
        {
            return (TableDocument)XmlBeans.getContextTypeLoader().parse( xis, TableDocument.type, options );
        }


        /**
         * Wraps xis so that its events are checked against this document type as they are read.
         * Read from the returned stream instead of xis.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException,
            XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TableDocument.type, null );
        }


        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TableDocument.type, options );
        }


        /**
         * Private so that Factory only holds static methods.
         */
        private Factory()
        {
        } // No instance
    }


    /**
     * An XML table.
     *
     * This is a complex type.
     */
    public interface Table extends XmlObject
    {
        /**
         * This handle is for the table element type, which is separate from the document type
         * above.
         */
        public static final SchemaType type =
            (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "table333felemtype" );


        /**
         * Gets array of all "property" elements
         */
        PropertyDocument.Property[] getPropertyArray();


        /**
         * Gets ith "property" element
         */
        PropertyDocument.Property getPropertyArray( int i );


        /**
         * Returns number of "property" element
         */
        int sizeOfPropertyArray();


        /**
         * Sets array of all "property" element
         */
        void setPropertyArray( PropertyDocument.Property[] propertyArray );


        /**
         * Sets ith "property" element
         */
        void setPropertyArray( int i, PropertyDocument.Property property );


        /**
         * Inserts and returns a new empty value (as xml) as the ith "property" element
         */
        PropertyDocument.Property insertNewProperty( int i );


        /**
         * Appends and returns a new empty value (as xml) as the last "property" element
         */
        PropertyDocument.Property addNewProperty();


        /**
         * Removes the ith "property" element
         */
        void removeProperty( int i );


        /**
         * Gets array of all "attribute" elements
         */
        AttributeDocument.Attribute[] getAttributeArray();


        /**
         * Gets ith "attribute" element
         */
        AttributeDocument.Attribute getAttributeArray( int i );


        /**
         * Returns number of "attribute" element
         */
        int sizeOfAttributeArray();


        /**
         * Sets array of all "attribute" element
         */
        void setAttributeArray( AttributeDocument.Attribute[] attributeArray );


        /**
         * Sets ith "attribute" element
         */
        void setAttributeArray( int i, AttributeDocument.Attribute attribute );


        /**
         * Inserts and returns a new empty value (as xml) as the ith "attribute" element
         */
        AttributeDocument.Attribute insertNewAttribute( int i );


        /**
         * Appends and returns a new empty value (as xml) as the last "attribute" element
         */
        AttributeDocument.Attribute addNewAttribute();


        /**
         * Removes the ith "attribute" element
         */
        void removeAttribute( int i );


        /**
         * Gets the "name" element
         */
        XmlAnySimpleType getName();


        /**
         * Sets the "name" element
         */
        void setName( XmlAnySimpleType name );


        /**
         * Appends and returns a new empty "name" element
         */
        XmlAnySimpleType addNewName();


        /**
         * Gets the "multiColumnName" element
         */
        XmlAnySimpleType getMultiColumnName();


        /**
         * True if has "multiColumnName" element
         */
        boolean isSetMultiColumnName();


        /**
         * Sets the "multiColumnName" element
         */
        void setMultiColumnName( XmlAnySimpleType multiColumnName );


        /**
         * Appends and returns a new empty "multiColumnName" element
         */
        XmlAnySimpleType addNewMultiColumnName();


        /**
         * Unsets the "multiColumnName" element
         */
        void unsetMultiColumnName();


        /**
         * Gets the "type" attribute
         */
        Type.Enum getType();


        /**
         * Gets (as xml) the "type" attribute
         */
        Type xgetType();


        /**
         * True if has "type" attribute
         */
        boolean isSetType();


        /**
         * Sets the "type" attribute
         */
        void setType( Type.Enum type );


        /**
         * Sets (as xml) the "type" attribute
         */
        void xsetType( Type type );


        /**
         * Unsets the "type" attribute
         */
        void unsetType();


        /**
         * Gets the "idColumnName" element
         */
        XmlAnySimpleType getIdColumnName();


        /**
         * True if has "idColumnName" element
         */
        boolean isSetIdColumnName();


        /**
         * Sets the "idColumnName" element
         */
        void setIdColumnName( XmlAnySimpleType idColumnName );


        /**
         * Appends and returns a new empty "idColumnName" element
         */
        XmlAnySimpleType addNewIdColumnName();


        /**
         * Unsets the "idColumnName" element
         */
        void unsetIdColumnName();


        /**
         * Gets the "idColumnNames" element
         */
        XmlAnySimpleType getIdColumnNames();


        /**
         * True if has "idColumnNames" element
         */
        boolean isSetIdColumnNames();


        /**
         * Sets the "idColumnNames" element
         */
        void setIdColumnNames( XmlAnySimpleType idColumnNames );


        /**
         * Appends and returns a new empty "idColumnNames" element
         */
        XmlAnySimpleType addNewIdColumnNames();


        /**
         * Unsets the "idColumnNames" element
         */
        void unsetIdColumnNames();


        /**
         * Gets the "sharedTableSequence" attribute
         */
        SharedTableSequence.Enum getSharedTableSequence();


        /**
         * Gets (as xml) the "sharedTableSequence" attribute
         */
        SharedTableSequence xgetSharedTableSequence();


        /**
         * True if has "sharedTableSequence" attribute
         */
        boolean isSetSharedTableSequence();


        /**
         * Sets the "sharedTableSequence" attribute
         */
        void setSharedTableSequence( SharedTableSequence.Enum sharedTableSequence );


        /**
         * Sets (as xml) the "sharedTableSequence" attribute
         */
        void xsetSharedTableSequence( SharedTableSequence sharedTableSequence );


        /**
         * Unsets the "sharedTableSequence" attribute
         */
        void unsetSharedTableSequence();


        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a Table that belongs to no document; use setTable on a TableDocument to
             * place it there.
             */
            public static Table newInstance()
            {
                return (Table)XmlBeans.getContextTypeLoader().newInstance( Table.type, null );
            }


            public static Table newInstance( XmlOptions options )
            {
                return (Table)XmlBeans.getContextTypeLoader().newInstance( Table.type, options );
            }


            private Factory()
            {
            } // No instance
        }

        /**
         * An XML type attribute.
         *
         * This is an atomic token type restricted to an enumeration.
         */
        public interface Type extends XmlToken
        {
            /**
             * This handle is for the simple type of the "type" attribute, which is restricted to
             * three tokens.
             */
            public static final SchemaType type =
                (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "type6899attrtype" );

            /**
             * Each constant is looked up in Enum.table by its exact string, and forString always
             * returns the same object for a given string, so these can be compared with ==. A
             * spelling that does not match a table entry would leave the constant null.
             */
            Enum PRIMARY = Enum.forString( "primary" );
            Enum AUXILIARY = Enum.forString( "auxiliary" );
            Enum MULTI = Enum.forString( "multi" );
            /**
             * These copy the int codes from Enum so that callers can switch on
             * enumValue().intValue().
             */
            int INT_PRIMARY = Enum.INT_PRIMARY;
            int INT_AUXILIARY = Enum.INT_AUXILIARY;
            int INT_MULTI = Enum.INT_MULTI;

            /**
             * Returns the enum type for this type.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();


            /**
             * Sets the value of this type.
             */
            void set( org.apache.xmlbeans.StringEnumAbstractBase e );


            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Inside this Factory, type means Type.type, not Table.type, so obj is turned into
                 * a value of the attribute's own restricted type.
                 */
                public static Type newValue( Object obj )
                {
                    return (Type)type.newValue( obj );
                }


                public static Type newInstance()
                {
                    return (Type)XmlBeans.getContextTypeLoader().newInstance( Type.type, null );
                }


                public static Type newInstance( XmlOptions options )
                {
                    return (Type)XmlBeans.getContextTypeLoader().newInstance( Type.type, options );
                }

                private Factory()
                {
                } // No instance
            }

            /**
             * Enumeration value class for atg.eclipse.repository.model.xmlbeans.TableDocument$Table$Type.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_PRIMARY
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constant declarations
             * within this class for all the valid values.
             */
            static final class Enum extends StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString( String s )
                {
                    // The table holds one object per registered string. For example, "multi" gives
                    // MULTI, and any other string gives null.
                    return (Enum)table.forString( s );
                }


                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt( int i )
                {
                    // Only codes 1 to 3 are registered, so forInt(0) and forInt(4) return null.
                    return (Enum)table.forInt( i );
                }


                /**
                 * Private so that the only instances are the three built for table.
                 */
                private Enum( String s, int i )
                {
                    super( s, i );
                }


                /**
                 * Deserializing would otherwise create a second object with the same code.
                 * Swapping it for the registered object keeps == comparisons valid.
                 */
                private Object readResolve()
                {
                    return forInt( intValue() );
                } // Used by Java serialization


                /**
                 * Codes start at 1, not 0. They must match the pairs in table and the INT_
                 * constants in Type.
                 */
                static final int INT_PRIMARY = 1;
                static final int INT_AUXILIARY = 2;
                static final int INT_MULTI = 3;

                /**
                 * Each entry pairs a string with its code. Adding a value needs a new entry here
                 * plus matching constants in Enum and in Type.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table( new Enum[] { new Enum( "primary",
                        INT_PRIMARY ), new Enum( "auxiliary", INT_AUXILIARY ), new Enum( "multi", INT_MULTI ), } );

                /**
                 * Kept fixed so that serialized values stay readable; readResolve then maps each
                 * one back to its registered object.
                 */
                private static final long serialVersionUID = 1L;
            }
        }


        /**
         * An XML sharedTableSequence attribute.
         *
         * This is an atomic token type restricted to an enumeration.
         */
        public interface SharedTableSequence extends XmlToken
        {
            /**
             * This handle is for the simple type of the "sharedTableSequence" attribute, which is
             * restricted to the tokens "1" through "9".
             */
            public static final SchemaType type =
                (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "sharedtablesequence65efattrtype" );

            /**
             * A Java name cannot start with a digit, so each name is X_ plus the digit. The value
             * is still the bare string, so X_3 is "3".
             */
            Enum X_1 = Enum.forString( "1" );
            Enum X_2 = Enum.forString( "2" );
            Enum X_3 = Enum.forString( "3" );
            Enum X_4 = Enum.forString( "4" );
            Enum X_5 = Enum.forString( "5" );
            Enum X_6 = Enum.forString( "6" );
            Enum X_7 = Enum.forString( "7" );
            Enum X_8 = Enum.forString( "8" );
            Enum X_9 = Enum.forString( "9" );
            /**
             * INT_X_n equals n; for example, INT_X_7 is 7 and belongs to X_7, whose string is "7".
             */
            int INT_X_1 = Enum.INT_X_1;
            int INT_X_2 = Enum.INT_X_2;
            int INT_X_3 = Enum.INT_X_3;
            int INT_X_4 = Enum.INT_X_4;
            int INT_X_5 = Enum.INT_X_5;
            int INT_X_6 = Enum.INT_X_6;
            int INT_X_7 = Enum.INT_X_7;
            int INT_X_8 = Enum.INT_X_8;
            int INT_X_9 = Enum.INT_X_9;

            /**
             * Returns the enum type for this type.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();


            /**
             * Sets the value of this type.
             */
            void set( org.apache.xmlbeans.StringEnumAbstractBase e );


            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Inside this Factory, type means SharedTableSequence.type, so obj is turned into
                 * a value of this attribute's restricted type.
                 */
                public static SharedTableSequence newValue( Object obj )
                {
                    return (SharedTableSequence)type.newValue( obj );
                }


                public static SharedTableSequence newInstance()
                {
                    return (SharedTableSequence)XmlBeans.getContextTypeLoader().newInstance( SharedTableSequence.type,
                        null );
                }


                public static SharedTableSequence newInstance( XmlOptions options )
                {
                    return (SharedTableSequence)XmlBeans.getContextTypeLoader().newInstance( SharedTableSequence.type,
                        options );
                }

                private Factory()
                {
                } // No instance
            }

            /**
             * Enumeration value class for atg.eclipse.repository.model.xmlbeans.TableDocument$Table$SharedTableSequence.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_X_1
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constant declarations
             * within this class for all the valid values.
             */
            static final class Enum extends StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString( String s )
                {
                    // Lookup is by exact string: "7" gives X_7, while "07" or "10" give null.
                    return (Enum)table.forString( s );
                }


                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt( int i )
                {
                    // Only codes 1 to 9 are registered; forInt(7) returns X_7, and forInt(0)
                    // returns null.
                    return (Enum)table.forInt( i );
                }


                /**
                 * Private so that the only instances are the nine built for table.
                 */
                private Enum( String s, int i )
                {
                    super( s, i );
                }


                /**
                 * Deserializing would otherwise create a second object with the same code.
                 * Swapping it for the registered object keeps == comparisons valid.
                 */
                private Object readResolve()
                {
                    return forInt( intValue() );
                } // Used by Java serialization


                /**
                 * Each code equals its digit, so forString("5").intValue() is 5. Codes must match
                 * the pairs in table and the INT_X_ constants above.
                 */
                static final int INT_X_1 = 1;
                static final int INT_X_2 = 2;
                static final int INT_X_3 = 3;
                static final int INT_X_4 = 4;
                static final int INT_X_5 = 5;
                static final int INT_X_6 = 6;
                static final int INT_X_7 = 7;
                static final int INT_X_8 = 8;
                static final int INT_X_9 = 9;

                /**
                 * There are nine entries, one per digit. A new value needs an entry here plus
                 * matching constants in Enum and in SharedTableSequence.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table( new Enum[] { new Enum( "1", INT_X_1 ),
                        new Enum( "2", INT_X_2 ), new Enum( "3", INT_X_3 ), new Enum( "4", INT_X_4 ),
                        new Enum( "5", INT_X_5 ), new Enum( "6", INT_X_6 ), new Enum( "7", INT_X_7 ),
                        new Enum( "8", INT_X_8 ), new Enum( "9", INT_X_9 ), } );

                /**
                 * Kept fixed so that serialized values stay readable; readResolve then maps each
                 * one back to its registered object.
                 */
                private static final long serialVersionUID = 1L;
            }
        }
    }
}
