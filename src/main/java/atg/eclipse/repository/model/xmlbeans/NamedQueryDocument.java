/*
 * Describes a typed XML document whose root namedQuery element carries two optional children,
 * rqlQuery and sqlQuery, typed by the nested interfaces of RqlQueryDocument and SqlQueryDocument.
 * The outer Factory creates or parses a whole document against type through the context type
 * loader; the nested NamedQuery.Factory only creates detached elements. To build one, call
 * newInstance, then addNewNamedQuery, then addNewRqlQuery or addNewSqlQuery on the returned
 * element, and fill that in. To read one, call getNamedQuery and test each child with its isSet
 * method before getting it.
 */
package atg.eclipse.repository.model.xmlbeans;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder;

/**
 * This is a complex type.
 */
public interface NamedQueryDocument extends XmlObject
{
  /**
   * Looked up once from the shared TypeSystemHolder when the interface is initialised. Every outer
   * Factory method parses against this type, so input with a different root element raises
   * XmlException.
   */
  public static final SchemaType type = (SchemaType)
    TypeSystemHolder.typeSystem.resolveHandle("namedquery171bdoctype");

  /**
   * Gets the "namedQuery" element
   */
  NamedQueryDocument.NamedQuery getNamedQuery();

  /**
   * Sets the "namedQuery" element
   */
  void setNamedQuery(NamedQueryDocument.NamedQuery namedQuery);

  /**
   * Appends and returns a new empty "namedQuery" element
   */
  NamedQueryDocument.NamedQuery addNewNamedQuery();

  /**
   * This is a complex type.
   */
  public interface NamedQuery extends XmlObject
  {
    /**
     * Element type of namedQuery, resolved from the same type system. Both children are optional,
     * so getRqlQuery and getSqlQuery return null when absent; guard them with isSetRqlQuery and
     * isSetSqlQuery, and remove a child with its unset method.
     */
    public static final SchemaType type = (SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("namedquerye8cbelemtype");

    /**
     * Gets the "rqlQuery" element
     */
    RqlQueryDocument.RqlQuery getRqlQuery();

    /**
     * True if has "rqlQuery" element
     */
    boolean isSetRqlQuery();

    /**
     * Sets the "rqlQuery" element
     */
    void setRqlQuery(RqlQueryDocument.RqlQuery rqlQuery);

    /**
     * Appends and returns a new empty "rqlQuery" element
     */
    RqlQueryDocument.RqlQuery addNewRqlQuery();

    /**
     * Unsets the "rqlQuery" element
     */
    void unsetRqlQuery();

    /**
     * Gets the "sqlQuery" element
     */
    SqlQueryDocument.SqlQuery getSqlQuery();

    /**
     * True if has "sqlQuery" element
     */
    boolean isSetSqlQuery();

    /**
     * Sets the "sqlQuery" element
     */
    void setSqlQuery(SqlQueryDocument.SqlQuery sqlQuery);

    /**
     * Appends and returns a new empty "sqlQuery" element
     */
    SqlQueryDocument.SqlQuery addNewSqlQuery();

    /**
     * Unsets the "sqlQuery" element
     */
    void unsetSqlQuery();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
      /**
       * Creates a NamedQuery that belongs to no document; place it with setNamedQuery. There are
       * no parse methods here, so a namedQuery is read only as part of a NamedQueryDocument.
       */
      public static NamedQueryDocument.NamedQuery newInstance() {
        return (NamedQueryDocument.NamedQuery) XmlBeans.getContextTypeLoader().newInstance( type, null );
      }
      
      /**
       * Same as the no-argument form but with caller-supplied options in place of the defaults.
       */
      public static NamedQueryDocument.NamedQuery newInstance(XmlOptions options) {
        return (NamedQueryDocument.NamedQuery) XmlBeans.getContextTypeLoader().newInstance( type, options );
      }
      
      private Factory() { } // No instance of this class allowed
    }
  }

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory
  {
    /**
     * Empty document: getNamedQuery returns null until addNewNamedQuery or setNamedQuery supplies
     * the root.
     */
    public static NamedQueryDocument newInstance() {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
    }
    
    public static NamedQueryDocument newInstance(XmlOptions options) {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static NamedQueryDocument parse(java.lang.String xmlAsString) throws XmlException {
      // xmlAsString is the markup itself; a syntax error or a root that does not match type raises
      // XmlException.
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null );
    }
    
    /**
     * Each overload that takes XmlOptions matches its one-argument twin, which simply passes null
     * for default options.
     */
    public static NamedQueryDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static NamedQueryDocument parse(java.io.File file) throws XmlException, java.io.IOException {
      // File, URL, InputStream and Reader sources are read during the call and so also declare
      // IOException.
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(file, type, null );
    }
    
    public static NamedQueryDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(file, type, options );
    }
    
    public static NamedQueryDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(u, type, null );
    }
    
    public static NamedQueryDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(u, type, options );
    }
    
    public static NamedQueryDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(is, type, null );
    }
    
    public static NamedQueryDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(is, type, options );
    }
    
    public static NamedQueryDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(r, type, null );
    }
    
    public static NamedQueryDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(r, type, options );
    }
    
    /**
     * StAX reader and DOM node sources declare only XmlException.
     */
    public static NamedQueryDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null );
    }
    
    public static NamedQueryDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options );
    }
    
    public static NamedQueryDocument parse(org.w3c.dom.Node node) throws XmlException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(node, type, null );
    }
    
    public static NamedQueryDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse(node, type, options );
    }
    
    /**
     * Sources using the XmlBeans XMLInputStream API add its XMLStreamException.
     */
    public static NamedQueryDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }
    
    public static NamedQueryDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (NamedQueryDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }
    
    /**
     * Returns a wrapper stream that validates events against type as they are read, instead of
     * building a NamedQueryDocument.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
    }
    
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
    }
    
    private Factory() { } // No instance of this class allowed
  }
}
