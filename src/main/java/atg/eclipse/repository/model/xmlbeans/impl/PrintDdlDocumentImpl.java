/*
 * Gives typed access to an XML document whose root is an unqualified print-ddl element, which
 * carries one optional attribute, database-name. The outer class gets, replaces or appends that
 * element through the XmlBeans store. The nested PrintDdlImpl reads, sets, creates and removes the
 * attribute through the same store. Every accessor holds the monitor() lock and calls
 * check_orphaned() before touching the store.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.PrintDdlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PrintDdlDocumentImpl extends XmlComplexContentImpl implements PrintDdlDocument
{
    /**
     * The hyphenated, namespace-free name is what the store matches; the methods spell it
     * PrintDdl.
     */
    private static final QName PRINTDDL$0 = new QName("", "print-ddl");
    
    public PrintDdlDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Returns the first print-ddl child, or null if the document has none.
     */
    public PrintDdlDocument.PrintDdl getPrintDdl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrintDdlDocument.PrintDdl target = null;
            target = (PrintDdlDocument.PrintDdl) get_store().find_element_user(PRINTDDL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Creates the print-ddl child only when missing, then copies the argument's content into it,
     * so repeated calls keep one element.
     */
    public void setPrintDdl(PrintDdlDocument.PrintDdl printDdl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrintDdlDocument.PrintDdl target = null;
            target = (PrintDdlDocument.PrintDdl) get_store().find_element_user(PRINTDDL$0, 0);
            if (target == null)
            {
                target = (PrintDdlDocument.PrintDdl) get_store().add_element_user(PRINTDDL$0);
            }
            target.set(printDdl);
        }
    }
    
    /**
     * Appends without checking for an existing child, so calling it on a filled document yields
     * two print-ddl elements, with getPrintDdl still returning the first.
     */
    public PrintDdlDocument.PrintDdl addNewPrintDdl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrintDdlDocument.PrintDdl target = null;
            target = (PrintDdlDocument.PrintDdl) get_store().add_element_user(PRINTDDL$0);
            return target;
        }
    }

    public static class PrintDdlImpl extends XmlComplexContentImpl implements PrintDdlDocument.PrintDdl
    {
        /**
         * Empty namespace URI, so the attribute matches an unprefixed database-name on the
         * print-ddl element.
         */
        private static final QName DATABASENAME$0 = new QName("", "database-name");
        
        public PrintDdlImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Returns null when database-name is absent, otherwise the attribute object held by the
         * store.
         */
        public XmlAnySimpleType getDatabaseName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATABASENAME$0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetDatabaseName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(DATABASENAME$0) != null;
            }
        }
        
        /**
         * The find-then-add keeps a single database-name attribute: the first call creates it, and
         * later calls only replace its content.
         */
        public void setDatabaseName(XmlAnySimpleType databaseName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(DATABASENAME$0);
                if (target == null)
                {
                    target = (XmlAnySimpleType) get_store().add_attribute_user(DATABASENAME$0);
                }
                target.set(databaseName);
            }
        }
        
        /**
         * Creates the attribute directly without the lookup that setDatabaseName does, and returns
         * it empty for the caller to fill.
         */
        public XmlAnySimpleType addNewDatabaseName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().add_attribute_user(DATABASENAME$0);
                return target;
            }
        }
        
        /**
         * After this, isSetDatabaseName returns false and getDatabaseName returns null.
         */
        public void unsetDatabaseName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(DATABASENAME$0);
            }
        }
    }
}
