/*
 * Maps an XML document whose root is one sql element onto typed Java access through XMLBeans. The
 * outer class finds, replaces or appends that element in the backing store, and the nested SqlImpl
 * manages its single optional stored-procedure attribute as a Flag enumeration value. Unlike the
 * attribute getters that consult defaults, these read only what is present in the document, so an
 * absent attribute always reads as null.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;
import atg.eclipse.repository.model.xmlbeans.SqlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one sql(@) element.
 *
 * This is a complex type.
 */
public class SqlDocumentImpl extends XmlComplexContentImpl implements SqlDocument
{
    
    /**
     * Unprefixed element name in no namespace; the outer class's three accessors key on it.
     */
    private static final QName SQL$0 = 
        new QName("", "sql");
    
    
    public SqlDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "sql" element
     */
    public SqlDocument.Sql getSql()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SqlDocument.Sql target = null;
            // The first sql child is returned, or null without one being created.
            target = (SqlDocument.Sql)get_store().find_element_user(SQL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "sql" element
     */
    public void setSql(SqlDocument.Sql sql)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SqlDocument.Sql target = null;
            // Reusing the first element keeps repeated calls from adding a second sql element.
            target = (SqlDocument.Sql)get_store().find_element_user(SQL$0, 0);
            if (target == null)
            {
                target = (SqlDocument.Sql)get_store().add_element_user(SQL$0);
            }
            target.set(sql);
        }
    }
    
    /**
     * Appends and returns a new empty "sql" element
     */
    public SqlDocument.Sql addNewSql()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SqlDocument.Sql target = null;
            // Appends without looking first, so an existing sql element remains the one getSql
            // returns.
            target = (SqlDocument.Sql)get_store().add_element_user(SQL$0);
            return target;
        }
    }
    /**
     * An XML sql(@).
     *
     * This is a complex type.
     */
    public static class SqlImpl extends XmlComplexContentImpl implements SqlDocument.Sql
    {
    
        /**
         * The only attribute SqlImpl handles, matched in the empty namespace.
         */
        private static final QName STOREDPROCEDURE$0 = 
            new QName("", "stored-procedure");
        
        
        public SqlImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "stored-procedure" attribute
         */
        public Flag.Enum getStoredProcedure()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // No schema default is consulted here, so a missing attribute gives null rather
                // than a default Flag.
                target = (SimpleValue)get_store().find_attribute_user(STOREDPROCEDURE$0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the attribute text to its Flag constant.
                return (Flag.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "stored-procedure" attribute
         */
        public Flag xgetStoredProcedure()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(STOREDPROCEDURE$0);
                // The stored Flag node itself, or null when the attribute is absent.
                return target;
            }
        }
        
        /**
         * True if has "stored-procedure" attribute
         */
        public boolean isSetStoredProcedure()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute is present in the document.
                return get_store().find_attribute_user(STOREDPROCEDURE$0) != null;
            }
        }
        
        /**
         * Sets the "stored-procedure" attribute
         */
        public void setStoredProcedure(Flag.Enum storedProcedure)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(STOREDPROCEDURE$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(STOREDPROCEDURE$0);
                }
                // The attribute is reused or added first, and then the constant's text is written
                // into it.
                target.setEnumValue(storedProcedure);
            }
        }
        
        /**
         * Sets (as xml) the "stored-procedure" attribute
         */
        public void xsetStoredProcedure(Flag storedProcedure)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Flag target = null;
                target = (Flag)get_store().find_attribute_user(STOREDPROCEDURE$0);
                if (target == null)
                {
                    target = (Flag)get_store().add_attribute_user(STOREDPROCEDURE$0);
                }
                // The Flag node's value replaces the stored attribute's content.
                target.set(storedProcedure);
            }
        }
        
        /**
         * Unsets the "stored-procedure" attribute
         */
        public void unsetStoredProcedure()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards both getters return null and isSetStoredProcedure returns false.
                get_store().remove_attribute(STOREDPROCEDURE$0);
            }
        }
    }
}
