/*
 * Models a document whose root is a &lt;named-query&gt; element and, in NamedQueryImpl, its
 * rql-query and sql-query children. Each accessor locks the shared store monitor and checks that
 * the object is still attached before reading or changing the store. Getters and setters act only
 * on the first matching child. Setters append a child only when none exists and copy the argument
 * into it, while addNew methods always append and return the child that is now part of the
 * document, for the caller to fill in. The isSet methods count children and the unset methods
 * remove one at a time, so their results depend on how many duplicates addNew created.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.NamedQueryDocument;
import atg.eclipse.repository.model.xmlbeans.RqlQueryDocument;
import atg.eclipse.repository.model.xmlbeans.SqlQueryDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class NamedQueryDocumentImpl extends XmlComplexContentImpl implements NamedQueryDocument
{
    /**
     * Every root-level accessor below reads or writes children with this unqualified name.
     */
    private static final QName NAMEDQUERY$0 = 
        new QName("", "named-query");
    
    public NamedQueryDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * @return The &lt;named-query&gt; element.
     */
    public NamedQueryDocument.NamedQuery getNamedQuery()
    {
        NamedQueryDocument.NamedQuery query = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first named-query child is returned; the result is null if the document has
            // none yet.
            query = (NamedQueryDocument.NamedQuery)get_store().find_element_user(NAMEDQUERY$0, 0);
            if (query == null)
            {
                return null;
            }
        }
        return query;
    }
    
    /**
     * Sets the &lt;named-query&gt; element.
     */
    public void setNamedQuery(NamedQueryDocument.NamedQuery query)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NamedQueryDocument.NamedQuery target = null;
            // Find-or-add means an existing named-query is overwritten with a copy of the argument
            // rather than gaining a sibling.
            target = (NamedQueryDocument.NamedQuery)get_store().find_element_user(NAMEDQUERY$0, 0);
            if (target == null)
            {
                target = (NamedQueryDocument.NamedQuery)get_store().add_element_user(NAMEDQUERY$0);
            }
            target.set(query);
        }
    }
    
    /**
     * Appends and returns a new &lt;named-query&gt; element.
     */
    public NamedQueryDocument.NamedQuery addNewNamedQuery()
    {
        NamedQueryDocument.NamedQuery query = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Always appends, so two calls produce two named-query elements and getNamedQuery
            // keeps returning the first.
            query = (NamedQueryDocument.NamedQuery)get_store().add_element_user(NAMEDQUERY$0);
            return query;
        }
    }
    /**
     * A nested bean for handling the XML tags in a &lt;named-query&gt; structure.
     */
    public static class NamedQueryImpl extends XmlComplexContentImpl implements NamedQueryDocument.NamedQuery
    {
        private static final QName RQLQUERY$0 = 
            new QName("", "rql-query");
        private static final QName SQLQUERY$2 = 
            new QName("", "sql-query");
        
        public NamedQueryImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the &lt;rql-query&gt; element.
         * @return RqlQueryDocument.RqlQuery
         */
        public RqlQueryDocument.RqlQuery getRqlQuery()
        {
            RqlQueryDocument.RqlQuery rqlQuery = null;
            synchronized (monitor())
            {
                check_orphaned();
                // First rql-query child, or null when no rql-query child exists.
                rqlQuery = (RqlQueryDocument.RqlQuery)get_store().find_element_user(RQLQUERY$0, 0);
                if (null == rqlQuery)
                {
                    return null;
                }
            }
            return rqlQuery;
        }
        
        /**
         * @return True if the &lt;rql-query&gt; element exists.
         */
        public boolean isSetRqlQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts children rather than fetching one, so any count above zero reports true,
                // including duplicates added through addNewRqlQuery.
                return (get_store().count_elements(RQLQUERY$0) != 0);
            }
        }
        /**
         * Sets the &lt;rql-query&gt; element.
         */
        public void setRqlQuery(RqlQueryDocument.RqlQuery rqlQuery)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RqlQueryDocument.RqlQuery target = null;
                target = (RqlQueryDocument.RqlQuery)get_store().find_element_user(RQLQUERY$0, 0);
                if (target == null)
                {
                    target = (RqlQueryDocument.RqlQuery)get_store().add_element_user(RQLQUERY$0);
                }
                // Copies the given query's contents into the found or newly added element.
                target.set(rqlQuery);
            }
        }
        /**
         * Appends and returns a new &lt;rql-query&gt; element.
         */
        public RqlQueryDocument.RqlQuery addNewRqlQuery()
        {
            RqlQueryDocument.RqlQuery rqlQuery = null;
            synchronized (monitor())
            {
                check_orphaned();
                // The returned object is already part of the document, so content set on it needs
                // no later setRqlQuery call.
                rqlQuery = (RqlQueryDocument.RqlQuery)get_store().add_element_user(RQLQUERY$0);
                return rqlQuery;
            }
        }
        /**
         * Unsets the &lt;rql-query&gt; element.
         */
        public void unsetRqlQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the child at index 0. If addNewRqlQuery was called twice, one
                // rql-query remains and isSetRqlQuery still returns true afterwards.
                get_store().remove_element(RQLQUERY$0, 0);
            }
        }
        /**
         * Gets the &lt;sql-query&gt; element.
         */
        public SqlQueryDocument.SqlQuery getSqlQuery()
        {
            SqlQueryDocument.SqlQuery query = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Mirrors getRqlQuery for the sql-query child: the first match, or null.
                query = (SqlQueryDocument.SqlQuery)get_store().find_element_user(SQLQUERY$2, 0);
                if (query == null)
                {
                    return null;
                }
            }
            return query;
        }
        /**
         * @return True if the &lt;sql-query&gt; element exists.
         */
        public boolean isSetSqlQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Uses the same count-based presence test as isSetRqlQuery, applied to sql-query.
                return (get_store().count_elements(SQLQUERY$2) != 0);
            }
        }
        /**
         * Sets the &lt;sql-query&gt; element.
         */
        public void setSqlQuery(SqlQueryDocument.SqlQuery query)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SqlQueryDocument.SqlQuery target = null;
                target = (SqlQueryDocument.SqlQuery)get_store().find_element_user(SQLQUERY$2, 0);
                // Reuses the first sql-query child when present, so this setter never adds a
                // second one.
                if (target == null)
                {
                    target = (SqlQueryDocument.SqlQuery)get_store().add_element_user(SQLQUERY$2);
                }
                target.set(query);
            }
        }
        /**
         * Appends a new &lt;sql-query&gt; element.
         */
        public SqlQueryDocument.SqlQuery addNewSqlQuery()
        {
            SqlQueryDocument.SqlQuery query = null;
            synchronized (monitor())
            {
                check_orphaned();
                // Appends a fresh sql-query even when one already exists; getSqlQuery and
                // setSqlQuery keep working on the first.
                query = (SqlQueryDocument.SqlQuery)get_store().add_element_user(SQLQUERY$2);
                return query;
            }
        }
        /**
         * Unsets the &lt;sql-query&gt; element.
         */
        public void unsetSqlQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops one sql-query child per call, always the first one.
                get_store().remove_element(SQLQUERY$2, 0);
            }
        }
    }
}
