/*
 * Maps an XML document whose root is one rql-query element onto typed Java access through
 * XMLBeans, where that element carries a query-name and an rql child element. The outer class
 * finds, replaces or appends the root element in the backing store, and the nested RqlQueryImpl
 * reads and writes the two children either as plain strings or as XmlString nodes. Every accessor
 * locks the store's monitor and calls check_orphaned before touching the store, so each read or
 * write is a single guarded step on the XML tree.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.RqlQueryDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one rql-query(@) element.
 *
 * This is a complex type.
 */
public class RqlQueryDocumentImpl extends XmlComplexContentImpl implements RqlQueryDocument
{
    
    /**
     * The empty namespace URI means only an unprefixed rql-query tag in no namespace matches;
     * every store call in the outer class keys on this name.
     */
    private static final QName RQLQUERY$0 = 
        new QName("", "rql-query");
    
    
    /**
     * The schema type is handed to the superclass, which binds this value object to it.
     */
    public RqlQueryDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "rql-query" element
     */
    public RqlQueryDocument.RqlQuery getRqlQuery()
    {
        // Holding the document's shared monitor stops another thread from changing the tree
        // between the lookup and the return.
        synchronized (monitor())
        {
            // Throws if this object has been cut loose from its document, so a stale object never
            // reads or writes a tree it no longer belongs to.
            check_orphaned();
            RqlQueryDocument.RqlQuery target = null;
            // Index 0 picks the first rql-query child; any later siblings are not seen here.
            target = (RqlQueryDocument.RqlQuery)get_store().find_element_user(RQLQUERY$0, 0);
            // A missing element yields null and nothing is created, so reading leaves the tree
            // unchanged.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "rql-query" element
     */
    public void setRqlQuery(RqlQueryDocument.RqlQuery rqlQuery)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RqlQueryDocument.RqlQuery target = null;
            // The first existing element is reused, and one is appended only when none exists, so
            // repeated calls replace content instead of piling up siblings.
            target = (RqlQueryDocument.RqlQuery)get_store().find_element_user(RQLQUERY$0, 0);
            if (target == null)
            {
                target = (RqlQueryDocument.RqlQuery)get_store().add_element_user(RQLQUERY$0);
            }
            // set replaces the stored element's content with that of the argument.
            target.set(rqlQuery);
        }
    }
    
    /**
     * Appends and returns a new empty "rql-query" element
     */
    public RqlQueryDocument.RqlQuery addNewRqlQuery()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RqlQueryDocument.RqlQuery target = null;
            // No lookup comes first, so calling this when an rql-query already exists leaves two,
            // and getRqlQuery keeps returning the first one.
            target = (RqlQueryDocument.RqlQuery)get_store().add_element_user(RQLQUERY$0);
            return target;
        }
    }
    /**
     * An XML rql-query(@).
     *
     * This is a complex type.
     */
    public static class RqlQueryImpl extends XmlComplexContentImpl implements RqlQueryDocument.RqlQuery
    {
    
        /**
         * Child element names in no namespace, used as the store keys by all eight accessors
         * below.
         */
        private static final QName QUERYNAME$0 = 
            new QName("", "query-name");
        private static final QName RQL$2 = 
            new QName("", "rql");
        
        
        public RqlQueryImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "query-name" element
         */
        public String getQueryName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Read through SimpleValue so the element's text comes back as a Java String, or
                // null when the element is absent.
                target = (SimpleValue)get_store().find_element_user(QUERYNAME$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "query-name" element
         */
        public XmlString xgetQueryName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Hands back the stored XmlString node itself, or null, so a caller can work with
                // the value as XML rather than as a copied string.
                target = (XmlString)get_store().find_element_user(QUERYNAME$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "query-name" element
         */
        public void setQueryName(String queryName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The same find-then-append step as setRqlQuery, so query-name stays a single
                // element however often it is set.
                target = (SimpleValue)get_store().find_element_user(QUERYNAME$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(QUERYNAME$0);
                }
                target.setStringValue(queryName);
            }
        }
        
        /**
         * Sets (as xml) the "query-name" element
         */
        public void xsetQueryName(XmlString queryName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(QUERYNAME$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(QUERYNAME$0);
                }
                target.set(queryName);
            }
        }
        
        /**
         * Gets the "rql" element
         */
        public String getRql()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The rql text is fetched exactly like the query name: the first matching child,
                // with null when there is none.
                target = (SimpleValue)get_store().find_element_user(RQL$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "rql" element
         */
        public XmlString xgetRql()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(RQL$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "rql" element
         */
        public void setRql(String rql)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the first rql child or appends one, then writes the text into it.
                target = (SimpleValue)get_store().find_element_user(RQL$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(RQL$2);
                }
                target.setStringValue(rql);
            }
        }
        
        /**
         * Sets (as xml) the "rql" element
         */
        public void xsetRql(XmlString rql)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // The node form of setRql: the argument's XML value replaces the stored node's
                // content rather than a string being parsed into it.
                target = (XmlString)get_store().find_element_user(RQL$2, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(RQL$2);
                }
                target.set(rql);
            }
        }
    }
}
