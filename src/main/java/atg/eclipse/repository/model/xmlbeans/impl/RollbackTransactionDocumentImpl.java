/*
 * Models a document whose root is an empty rollback-transaction element. The outer class gets,
 * replaces or appends that element in the XmlBeans store. The nested class only binds the
 * element's schema type, because it has no attributes or children of its own. Every accessor locks
 * the store's monitor and checks that the object is still attached before use.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RollbackTransactionDocumentImpl extends XmlComplexContentImpl
        implements RollbackTransactionDocument {

    public RollbackTransactionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName ROLLBACKTRANSACTION$0 = new QName("",
            "rollback-transaction");

    @Override
    public RollbackTransaction getRollbackTransaction() {
        synchronized (monitor()) {
            check_orphaned();
            RollbackTransaction x = null;
            x = (RollbackTransaction) get_store().find_element_user(
                    ROLLBACKTRANSACTION$0, 0);
            // Null means the document has no rollback-transaction child; the getter never adds
            // one.
            return ((x == null) ? null : x);
        }
    }

    @Override
    public void setRollbackTransaction(RollbackTransaction rollbackTransaction) {
        synchronized (monitor()) {
            check_orphaned();
            RollbackTransaction x = null;
            x = (RollbackTransaction) get_store().find_element_user(
                    ROLLBACKTRANSACTION$0, 0);
            // Creates the element only when none exists, so the setter always acts on the first
            // child.
            if (x == null) {
                x = (RollbackTransaction) get_store().add_element_user(
                        ROLLBACKTRANSACTION$0);
            }
            x.set(rollbackTransaction);
        }
    }

    @Override
    public RollbackTransaction addNewRollbackTransaction() {
        synchronized (monitor()) {
            check_orphaned();
            RollbackTransaction x = null;
            // Appends unconditionally, even if a rollback-transaction element is already present.
            x = (RollbackTransaction) get_store().add_element_user(
                    ROLLBACKTRANSACTION$0);
            return x;
        }
    }

    public static class RollbackTransactionImpl extends XmlComplexContentImpl
            implements RollbackTransaction {
        public RollbackTransactionImpl(SchemaType sType) {
            super(sType);
        }
    }
}
