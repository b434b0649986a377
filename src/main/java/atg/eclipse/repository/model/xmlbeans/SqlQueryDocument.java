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

/**
 * A document containing one sqlQuery element.
 *
 * This is a complex type.
 */
public interface SqlQueryDocument extends XmlObject
{
    /**
     * The handle must name an entry in the schema type system held by TypeSystemHolder. Every
     * factory method below passes this field as the expected type, so a wrong handle breaks every
     * create and parse of this document. It is resolved once, when the interface is first
     * initialized.
     */
    public static final SchemaType type =
        (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "sqlquery47b0doctype" );


    /**
     * Gets the "sqlQuery" element
     */
    SqlQuery getSqlQuery();


    /**
     * Sets the "sqlQuery" element
     */
    void setSqlQuery( SqlQuery sqlQuery );


    /**
     * Appends and returns a new empty "sqlQuery" element
     */
    SqlQuery addNewSqlQuery();


    /**
     * A factory class with static methods for creating and parsing instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document that has no sqlQuery element yet; call addNewSqlQuery to fill
         * it. Null options mean the loader's defaults.
         */
        public static SqlQueryDocument newInstance()
        {
            // The loader is found through the current thread's context class loader, so the schema
            // classes must be visible to that class loader on the calling thread.
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().newInstance( SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument newInstance( XmlOptions options )
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().newInstance( SqlQueryDocument.type, options );
        }


        /**
         * Passing SqlQueryDocument.type makes the loader check the root element against this
         * document type. The downcast relies on that check, and a root that does not fit is
         * reported as XmlException.
         */
        public static SqlQueryDocument parse( String s ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( s, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( String s, XmlOptions options ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( s, SqlQueryDocument.type, options );
        }


        /**
         * The File, URL, InputStream and Reader overloads can also throw IOException when the
         * source cannot be read.
         */
        public static SqlQueryDocument parse( File file ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( file, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( file, SqlQueryDocument.type, options );
        }


        public static SqlQueryDocument parse( URL url ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( url, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( URL url, XmlOptions options ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( url, SqlQueryDocument.type, options );
        }


        public static SqlQueryDocument parse( InputStream stream ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( stream, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( InputStream stream, XmlOptions options ) throws XmlException,
            IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( stream, SqlQueryDocument.type, options );
        }


        public static SqlQueryDocument parse( Reader reader ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( reader, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( reader, SqlQueryDocument.type, options );
        }


        public static SqlQueryDocument parse( XMLStreamReader reader ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( reader, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( XMLStreamReader reader, XmlOptions options ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( reader, SqlQueryDocument.type, options );
        }


        public static SqlQueryDocument parse( Node node ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( node, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( Node node, XmlOptions options ) throws XmlException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( node, SqlQueryDocument.type, options );
        }


        /**
         * This overload and the ones below take the org.apache.xmlbeans.xml.stream types, not
         * javax.xml.stream, so they can also throw XMLStreamException.
         */
        public static SqlQueryDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( xis, SqlQueryDocument.type, null );
        }


        public static SqlQueryDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException,
            XMLStreamException
        {
            return (SqlQueryDocument)XmlBeans.getContextTypeLoader().parse( xis, SqlQueryDocument.type, options );
        }


        /**
         * Wraps xis so that its events are checked against this document type as they are read.
         * Read from the returned stream instead of xis.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException,
            XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SqlQueryDocument.type, null );
        }


        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SqlQueryDocument.type, options );
        }


        /**
         * Private so that Factory only holds static methods.
         */
        private Factory()
        {
        } // No instance
    }


    /**
     * An XML sqlQuery.
     *
     * This is a complex type.
     */
    public interface SqlQuery extends XmlObject
    {
        /**
         * This handle is for the element type, which is separate from the document type above. A
         * SqlQuery comes from addNewSqlQuery or from the Factory below.
         */
        public static final SchemaType type =
            (SchemaType)TypeSystemHolder.typeSystem.resolveHandle( "sqlqueryceb5elemtype" );


        /**
         * Gets the "queryName" element
         */
        String getQueryName();


        /**
         * Gets (as xml) the "queryName" element
         */
        XmlString xgetQueryName();


        /**
         * Sets the "queryName" element
         */
        void setQueryName( String queryName );


        /**
         * Sets (as xml) the "queryName" element
         */
        void xsetQueryName( XmlString queryName );


        /**
         * Gets the "sql" element
         */
        SqlDocument.Sql getSql();


        /**
         * Sets the "sql" element
         */
        void setSql( SqlDocument.Sql sql );


        /**
         * Appends and returns a new empty "sql" element
         */
        SqlDocument.Sql addNewSql();


        /**
         * Gets the "returns" element
         */
        String getReturns();


        /**
         * Gets (as xml) the "returns" element
         */
        XmlString xgetReturns();


        /**
         * True if has "returns" element
         */
        boolean isSetReturns();


        /**
         * Sets the "returns" element
         */
        void setReturns( String returns );


        /**
         * Sets (as xml) the "returns" element
         */
        void xsetReturns( XmlString returns );


        /**
         * Unsets the "returns" element
         */
        void unsetReturns();


        /**
         * Gets the "inputParameterTypes" element
         */
        String getInputParameterTypes();


        /**
         * Gets (as xml) the "inputParameterTypes" element
         */
        XmlString xgetInputParameterTypes();


        /**
         * True if has "inputParameterTypes" element
         */
        boolean isSetInputParameterTypes();


        /**
         * Sets the "inputParameterTypes" element
         */
        void setInputParameterTypes( String inputParameterTypes );


        /**
         * Sets (as xml) the "inputParameterTypes" element
         */
        void xsetInputParameterTypes( XmlString inputParameterTypes );


        /**
         * Unsets the "inputParameterTypes" element
         */
        void unsetInputParameterTypes();


        /**
         * Gets the "dependencies" element
         */
        String getDependencies();


        /**
         * Gets (as xml) the "dependencies" element
         */
        XmlString xgetDependencies();


        /**
         * True if has "dependencies" element
         */
        boolean isSetDependencies();


        /**
         * Sets the "dependencies" element
         */
        void setDependencies( String dependencies );


        /**
         * Sets (as xml) the "dependencies" element
         */
        void xsetDependencies( XmlString dependencies );


        /**
         * Unsets the "dependencies" element
         */
        void unsetDependencies();


        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a SqlQuery that belongs to no document; use setSqlQuery on a document to
             * place it there.
             */
            public static SqlQuery newInstance()
            {
                return (SqlQuery)XmlBeans.getContextTypeLoader().newInstance( SqlQuery.type, null );
            }


            public static SqlQuery newInstance( XmlOptions options )
            {
                return (SqlQuery)XmlBeans.getContextTypeLoader().newInstance( SqlQuery.type, options );
            }


            private Factory()
            {
            } // No instance
        }
    }
}
