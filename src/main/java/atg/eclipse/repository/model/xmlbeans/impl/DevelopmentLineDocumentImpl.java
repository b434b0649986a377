/*
 * Binds an XML document whose root is a development-line element to typed Java beans, reading and
 * writing everything through the XMLBeans store rather than through fields of its own. The outer
 * class manages the root element. The nested class manages the root's nine repeating child kinds
 * and its id attribute. Every accessor method first takes the shared monitor lock and checks that
 * the bean is still attached, then asks get_store() to find, count, add, insert or remove children
 * by qualified name. Indexed calls count only children with the same name, so each kind forms its
 * own zero-based list, and an index with no match becomes an IndexOutOfBoundsException.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem;
import atg.eclipse.repository.model.xmlbeans.DevelopmentLineDocument;
import atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems;
import atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems;
import atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem;
import atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems;
import atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems;
import atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem;
import atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction;
import atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is the "development-line" element.
 */
public class DevelopmentLineDocumentImpl extends XmlComplexContentImpl implements DevelopmentLineDocument
{

    /**
     * Qualified name of the root element; every store lookup in the outer class passes this
     * constant, so the element's name is decided here alone.
     */
    private static final QName DEVELOPMENTLINE$0 = new QName("", "development-line");

    /**
     * The XMLBeans type system creates instances and supplies the schema type, which the
     * superclass keeps; the bean holds no other state of its own.
     */
    public DevelopmentLineDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "development-line" element
     */
    public DevelopmentLine getDevelopmentLine()
    {
        // Locking monitor() makes this read wait for other accessors that share the same lock, so
        // a concurrent add or remove cannot change the children during the lookup.
        synchronized (monitor())
        {
            // Fails before the store is touched if this bean has been disconnected from its
            // document, for example after the node it wrapped was removed.
            check_orphaned();
            DevelopmentLine target = null;
            // Looks up the first development-line child, at index 0; the store yields null when
            // there is none.
            target = (DevelopmentLine) get_store().find_element_user(DEVELOPMENTLINE$0, 0);
            // An absent root comes back to the caller as null rather than as an exception, unlike
            // the indexed getters of the nested class, which throw.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "development-line" element
     */
    public void setDevelopmentLine(DevelopmentLine developmentLine)
    {
        // Holds the same lock as the getter, so the find-then-create below happens as one step and
        // two threads cannot both see no root and both add one.
        synchronized (monitor())
        {
            check_orphaned();
            DevelopmentLine target = null;
            // Reuses an existing root at index 0, so repeated calls overwrite one element instead
            // of adding more.
            target = (DevelopmentLine) get_store().find_element_user(DEVELOPMENTLINE$0, 0);
            if (target == null)
            {
                // A root is created only when none exists yet, so the first call on an empty
                // document builds the element and later calls reuse it.
                target = (DevelopmentLine) get_store().add_element_user(DEVELOPMENTLINE$0);
            }
            // set writes the argument's content into the stored element; the caller's object is
            // not itself placed in the tree, so later changes to that object do not show up here.
            target.set(developmentLine);
        }
    }

    /**
     * Appends and returns a new empty "development-line" element
     */
    public DevelopmentLine addNewDevelopmentLine()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevelopmentLine target = null;
            // Adds a fresh empty root without looking for an existing one, so, unlike
            // setDevelopmentLine, a second call leaves two development-line children;
            // getDevelopmentLine and setDevelopmentLine only ever reach the one at index 0.
            target = (DevelopmentLine) get_store().add_element_user(DEVELOPMENTLINE$0);
            return target;
        }
    }

    /**
     * An XML "development-line" element.
     * <p>
     * This is a complex type.
     */
    public static class DevelopmentLineImpl extends XmlComplexContentImpl implements DevelopmentLine
    {

        /**
         * Qualified names for the nine child element kinds. Each group of seven methods below
         * passes one of these to the store, so the name alone decides which list of children a
         * call reads or changes.
         */
        private static final QName ADDITEM$0      = new QName("", "add-item");
        private static final QName UPDATEITEM$2   = new QName("", "update-item");
        private static final QName PRINTITEM$4    = new QName("", "print-item");
        private static final QName REMOVEITEM$6   = new QName("", "remove-item");
        private static final QName TRANSACTION$8  = new QName("", "transaction");
        private static final QName QUERYITEMS$10  = new QName("", "query-items");
        private static final QName REMOVEALLITEMS$12 = new QName("", "remove-all-items");
        private static final QName EXPORTITEMS$14 = new QName("", "export-items");
        private static final QName LOADITEMS$16   = new QName("", "load-items");
        /**
         * Name of the id attribute, used by the three attribute accessors at the end rather than
         * by the element calls.
         */
        private static final QName ID$18          = new QName("", "id");

        /**
         * Built by the XMLBeans type system with the development-line complex type; like the outer
         * class, it keeps its data in the store, not in fields.
         */
        public DevelopmentLineImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Gets array of all "add-item" elements
         */
        public AddItem[] getAddItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Matches are gathered into a temporary list first, because the store fills a list
                // that the caller supplies rather than returning an array.
                java.util.List targetList = new java.util.ArrayList();
                // Only add-item children are gathered, in document order; children of the other
                // eight kinds are skipped even when they are interleaved with these.
                get_store().find_all_element_users(ADDITEM$0, targetList);
                // The array is sized from the list so that toArray fills it in place; with no
                // add-item children the result is a zero-length array, never null. The array is a
                // fresh snapshot, so adding an element later does not lengthen it, though each
                // entry is still the live bean.
                AddItem[] result = new AddItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "add-item" element
         */
        public AddItem getAddItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItem target = null;
                // Index i counts add-item children only: with children add-item, transaction,
                // add-item, index 1 is the second add-item, which is the third child overall.
                target = (AddItem) get_store().find_element_user(ADDITEM$0, i);
                // A null from the store means no add-item exists at i; with three such children
                // the valid indexes are 0 to 2, so i = 3 reaches this throw.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "add-item" element
         */
        public int sizeOfAddItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts add-item children only; the result is one more than the largest index
                // that getAddItemArray(int) and setAddItemArray(int, AddItem) accept.
                return get_store().count_elements(ADDITEM$0);
            }
        }

        /**
         * Sets array of all "add-item" element
         */
        public void setAddItemArray(AddItem[] addItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the add-item children match the array in length and
                // order, so a shorter array drops the surplus elements and a longer one adds new
                // ones; children of other kinds are left alone.
                arraySetterHelper(addItemArray, ADDITEM$0);
            }
        }

        /**
         * Sets ith "add-item" element
         */
        public void setAddItemArray(int i, AddItem addItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItem target = null;
                target = (AddItem) get_store().find_element_user(ADDITEM$0, i);
                // Unlike setDevelopmentLine, a missing position is not created here: setting index
                // 3 when only three add-item children exist throws, so callers grow the list with
                // addNewAddItem or insertNewAddItem first.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the content of the element already at i, leaving its position among
                // its siblings unchanged.
                target.set(addItem);
            }
        }

        /**
         * Inserts and returns a new empty ith "add-item" bean
         */
        public AddItem insertNewAddItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItem target = null;
                // The new element takes index i among add-item children, and those from i onward
                // move up by one: with three children, inserting at 1 turns the old index 1 into 2
                // and the count into 4.
                target = (AddItem) get_store().insert_element_user(ADDITEM$0, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "add-item" bean
         */
        public AddItem addNewAddItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItem target = null;
                // Places the new element after the existing add-item children, so its index equals
                // the count before the call, for example 3 when three already exist.
                target = (AddItem) get_store().add_element_user(ADDITEM$0);
                return target;
            }
        }

        /**
         * Removes the ith "add-item" element
         */
        public void removeAddItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later add-item children shift down by one, so calling this with 0 twice deletes
                // the first two. Indexes held from earlier calls may no longer point at the same
                // elements.
                get_store().remove_element(ADDITEM$0, i);
            }
        }

        /**
         * Gets array of all "update-item" elements
         */
        public UpdateItem[] getUpdateItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers only update-item children, in document order, ignoring the other kinds;
                // an empty document yields a zero-length array.
                get_store().find_all_element_users(UPDATEITEM$2, targetList);
                UpdateItem[] result = new UpdateItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "update-item" element
         */
        public UpdateItem getUpdateItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItem target = null;
                // With two update-item children, indexes 0 and 1 resolve, while 2 makes the store
                // return null and triggers the throw below.
                target = (UpdateItem) get_store().find_element_user(UPDATEITEM$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "update-item" element
         */
        public int sizeOfUpdateItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Used with the indexed calls, this gives the bound: valid indexes run from 0 to
                // this count minus one.
                return get_store().count_elements(UPDATEITEM$2);
            }
        }

        /**
         * Sets array of all "update-item" element
         */
        public void setUpdateItemArray(UpdateItem[] updateItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces every update-item child at once with the array's entries, in the
                // array's order.
                arraySetterHelper(updateItemArray, UPDATEITEM$2);
            }
        }

        /**
         * Sets ith "update-item" element
         */
        public void setUpdateItemArray(int i, UpdateItem updateItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItem target = null;
                // Positions are never created here, so a set at an index equal to the count throws
                // instead of appending.
                target = (UpdateItem) get_store().find_element_user(UPDATEITEM$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(updateItem);
            }
        }

        /**
         * Inserts and returns a new empty ith "update-item" bean
         */
        public UpdateItem insertNewUpdateItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItem target = null;
                // Inserting at 0 puts the new update-item ahead of all existing ones and shifts
                // each of them up by one.
                target = (UpdateItem) get_store().insert_element_user(UPDATEITEM$2, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "update-item" bean
         */
        public UpdateItem addNewUpdateItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItem target = null;
                target = (UpdateItem) get_store().add_element_user(UPDATEITEM$2);
                return target;
            }
        }

        /**
         * Removes the ith "update-item" element
         */
        public void removeUpdateItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removing index i, the element that was at i + 1 is now found at i.
                get_store().remove_element(UPDATEITEM$2, i);
            }
        }

        /**
         * Gets array of all "print-item" elements
         */
        public PrintItem[] getPrintItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Builds a snapshot of print-item children; later inserts or removals do not
                // change an array already returned.
                get_store().find_all_element_users(PRINTITEM$4, targetList);
                PrintItem[] result = new PrintItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "print-item" element
         */
        public PrintItem getPrintItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItem target = null;
                // i is counted within print-item children alone, whatever other elements sit
                // between them.
                target = (PrintItem) get_store().find_element_user(PRINTITEM$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "print-item" element
         */
        public int sizeOfPrintItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Returns 0 when the element has no print-item children, in which case every
                // indexed getter and setter for this kind throws.
                return get_store().count_elements(PRINTITEM$4);
            }
        }

        /**
         * Sets array of all "print-item" element
         */
        public void setPrintItemArray(PrintItem[] printItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Passing an array of two print-item beans leaves exactly two print-item children,
                // in that order.
                arraySetterHelper(printItemArray, PRINTITEM$4);
            }
        }

        /**
         * Sets ith "print-item" element
         */
        public void setPrintItemArray(int i, PrintItem printItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItem target = null;
                // The lookup must succeed before the write, so this setter only changes existing
                // print-item children and never grows the list.
                target = (PrintItem) get_store().find_element_user(PRINTITEM$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(printItem);
            }
        }

        /**
         * Inserts and returns a new empty ith "print-item" bean
         */
        public PrintItem insertNewPrintItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItem target = null;
                // With print-item children at indexes 0 and 1, inserting at 2 puts the new one
                // after both, leaving a count of 3.
                target = (PrintItem) get_store().insert_element_user(PRINTITEM$4, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "print-item" bean
         */
        public PrintItem addNewPrintItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItem target = null;
                // The returned bean is empty and already in the tree, so filling it in changes the
                // document directly.
                target = (PrintItem) get_store().add_element_user(PRINTITEM$4);
                return target;
            }
        }

        /**
         * Removes the ith "print-item" element
         */
        public void removePrintItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(PRINTITEM$4, i);
            }
        }

        /**
         * Gets array of all "remove-item" elements
         */
        public RemoveItem[] getRemoveItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers remove-item children only; the result's length always equals what
                // sizeOfRemoveItemArray reports under the same lock.
                get_store().find_all_element_users(REMOVEITEM$6, targetList);
                RemoveItem[] result = new RemoveItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "remove-item" element
         */
        public RemoveItem getRemoveItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItem target = null;
                // A negative or too-large i finds nothing, and the null is turned into the
                // exception below rather than returned.
                target = (RemoveItem) get_store().find_element_user(REMOVEITEM$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "remove-item" element
         */
        public int sizeOfRemoveItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(REMOVEITEM$6);
            }
        }

        /**
         * Sets array of all "remove-item" element
         */
        public void setRemoveItemArray(RemoveItem[] removeItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(removeItemArray, REMOVEITEM$6);
            }
        }

        /**
         * Sets ith "remove-item" element
         */
        public void setRemoveItemArray(int i, RemoveItem removeItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItem target = null;
                // Only an existing remove-item can be overwritten; at an absent index nothing is
                // changed before the exception.
                target = (RemoveItem) get_store().find_element_user(REMOVEITEM$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(removeItem);
            }
        }

        /**
         * Inserts and returns a new empty ith "remove-item" bean
         */
        public RemoveItem insertNewRemoveItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItem target = null;
                // Inserting shifts later remove-item children up, so indexes held before the call
                // point one element lower afterwards.
                target = (RemoveItem) get_store().insert_element_user(REMOVEITEM$6, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "remove-item" bean
         */
        public RemoveItem addNewRemoveItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItem target = null;
                target = (RemoveItem) get_store().add_element_user(REMOVEITEM$6);
                return target;
            }
        }

        /**
         * Removes the ith "remove-item" element
         */
        public void removeRemoveItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing the only remove-item child brings the count back to 0 and makes
                // getRemoveItemArray return an empty array.
                get_store().remove_element(REMOVEITEM$6, i);
            }
        }

        /**
         * Gets array of all "transaction" elements
         */
        public Transaction[] getTransactionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects transaction children in document order; each array entry is the live
                // bean for its element.
                get_store().find_all_element_users(TRANSACTION$8, targetList);
                Transaction[] result = new Transaction[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "transaction" element
         */
        public Transaction getTransactionArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Transaction target = null;
                // With one transaction child, only index 0 is found; index 1 yields null from the
                // store and throws below.
                target = (Transaction) get_store().find_element_user(TRANSACTION$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "transaction" element
         */
        public int sizeOfTransactionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(TRANSACTION$8);
            }
        }

        /**
         * Sets array of all "transaction" element
         */
        public void setTransactionArray(Transaction[] transactionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The transaction children are made to match the array, which decides both how
                // many there are and their order.
                arraySetterHelper(transactionArray, TRANSACTION$8);
            }
        }

        /**
         * Sets ith "transaction" element
         */
        public void setTransactionArray(int i, Transaction transaction)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Transaction target = null;
                target = (Transaction) get_store().find_element_user(TRANSACTION$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The content of the argument is written into the element already at i; the
                // argument object itself is not linked into the tree.
                target.set(transaction);
            }
        }

        /**
         * Inserts and returns a new empty ith "transaction" bean
         */
        public Transaction insertNewTransaction(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Transaction target = null;
                target = (Transaction) get_store().insert_element_user(TRANSACTION$8, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "transaction" bean
         */
        public Transaction addNewTransaction()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Transaction target = null;
                // The new transaction lands after the existing ones, so with two present it is
                // found at index 2.
                target = (Transaction) get_store().add_element_user(TRANSACTION$8);
                return target;
            }
        }

        /**
         * Removes the ith "transaction" element
         */
        public void removeTransaction(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(TRANSACTION$8, i);
            }
        }

        /**
         * Gets array of all "query-items" elements
         */
        public QueryItems[] getQueryItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Only query-items children are gathered; the other kinds have their own getters.
                get_store().find_all_element_users(QUERYITEMS$10, targetList);
                QueryItems[] result = new QueryItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "query-items" element
         */
        public QueryItems getQueryItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItems target = null;
                // Index 0 is the first query-items child even when other kinds of element come
                // before it in the document.
                target = (QueryItems) get_store().find_element_user(QUERYITEMS$10, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "query-items" element
         */
        public int sizeOfQueryItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(QUERYITEMS$10);
            }
        }

        /**
         * Sets array of all "query-items" element
         */
        public void setQueryItemsArray(QueryItems[] queryItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Passing an array of three query-items beans leaves exactly three such children,
                // in that order, without touching the other kinds.
                arraySetterHelper(queryItemsArray, QUERYITEMS$10);
            }
        }

        /**
         * Sets ith "query-items" element
         */
        public void setQueryItemsArray(int i, QueryItems queryItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItems target = null;
                target = (QueryItems) get_store().find_element_user(QUERYITEMS$10, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(queryItems);
            }
        }

        /**
         * Inserts and returns a new empty ith "query-items" bean
         */
        public QueryItems insertNewQueryItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItems target = null;
                // With three query-items children, inserting at 3 places the new one after all of
                // them and raises the count to 4.
                target = (QueryItems) get_store().insert_element_user(QUERYITEMS$10, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "query-items" bean
         */
        public QueryItems addNewQueryItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItems target = null;
                target = (QueryItems) get_store().add_element_user(QUERYITEMS$10);
                return target;
            }
        }

        /**
         * Removes the ith "query-items" element
         */
        public void removeQueryItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Each later query-items child moves down one index once this one is gone.
                get_store().remove_element(QUERYITEMS$10, i);
            }
        }

        /**
         * Gets array of all "remove-all-items" elements
         */
        public RemoveAllItems[] getRemoveAllItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Builds a snapshot array of remove-all-items children; with none present it has
                // length 0.
                get_store().find_all_element_users(REMOVEALLITEMS$12, targetList);
                RemoveAllItems[] result = new RemoveAllItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "remove-all-items" element
         */
        public RemoveAllItems getRemoveAllItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItems target = null;
                // i counts remove-all-items children alone, so other element kinds do not shift
                // these indexes.
                target = (RemoveAllItems) get_store().find_element_user(REMOVEALLITEMS$12, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "remove-all-items" element
         */
        public int sizeOfRemoveAllItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(REMOVEALLITEMS$12);
            }
        }

        /**
         * Sets array of all "remove-all-items" element
         */
        public void setRemoveAllItemsArray(RemoveAllItems[] removeAllItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Hands the whole array to the helper, which adjusts the count and contents of
                // remove-all-items children to match it.
                arraySetterHelper(removeAllItemsArray, REMOVEALLITEMS$12);
            }
        }

        /**
         * Sets ith "remove-all-items" element
         */
        public void setRemoveAllItemsArray(int i, RemoveAllItems removeAllItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItems target = null;
                // A missing position throws instead of being created, so the count never changes
                // through this setter.
                target = (RemoveAllItems) get_store().find_element_user(REMOVEALLITEMS$12, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(removeAllItems);
            }
        }

        /**
         * Inserts and returns a new empty ith "remove-all-items" bean
         */
        public RemoveAllItems insertNewRemoveAllItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItems target = null;
                target = (RemoveAllItems) get_store().insert_element_user(REMOVEALLITEMS$12, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "remove-all-items" bean
         */
        public RemoveAllItems addNewRemoveAllItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItems target = null;
                // Returns the new empty element so the caller can fill it in place; it is found at
                // the index equal to the old count.
                target = (RemoveAllItems) get_store().add_element_user(REMOVEALLITEMS$12);
                return target;
            }
        }

        /**
         * Removes the ith "remove-all-items" element
         */
        public void removeRemoveAllItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(REMOVEALLITEMS$12, i);
            }
        }

        /**
         * Gets array of all "export-items" elements
         */
        public ExportItems[] getExportItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers export-items children in document order into a fresh array that does not
                // track later changes.
                get_store().find_all_element_users(EXPORTITEMS$14, targetList);
                ExportItems[] result = new ExportItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "export-items" element
         */
        public ExportItems getExportItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItems target = null;
                // Two export-items children give valid indexes 0 and 1; any other index makes the
                // store return null.
                target = (ExportItems) get_store().find_element_user(EXPORTITEMS$14, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "export-items" element
         */
        public int sizeOfExportItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Taken under the same lock as the other calls, this count matches what a
                // getExportItemsArray made in that same locked step would return.
                return get_store().count_elements(EXPORTITEMS$14);
            }
        }

        /**
         * Sets array of all "export-items" element
         */
        public void setExportItemsArray(ExportItems[] exportItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the export-items children mirror the array: its length sets how many there
                // are, its order sets their order.
                arraySetterHelper(exportItemsArray, EXPORTITEMS$14);
            }
        }

        /**
         * Sets ith "export-items" element
         */
        public void setExportItemsArray(int i, ExportItems exportItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItems target = null;
                target = (ExportItems) get_store().find_element_user(EXPORTITEMS$14, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(exportItems);
            }
        }

        /**
         * Inserts and returns a new empty ith "export-items" bean
         */
        public ExportItems insertNewExportItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItems target = null;
                // The new export-items child is placed at index i, and those already at i or later
                // each move up by one.
                target = (ExportItems) get_store().insert_element_user(EXPORTITEMS$14, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "export-items" bean
         */
        public ExportItems addNewExportItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItems target = null;
                target = (ExportItems) get_store().add_element_user(EXPORTITEMS$14);
                return target;
            }
        }

        /**
         * Removes the ith "export-items" element
         */
        public void removeExportItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing index 1 of three export-items children leaves two, the former index 2
                // now at 1.
                get_store().remove_element(EXPORTITEMS$14, i);
            }
        }

        /**
         * Gets array of all "load-items" elements
         */
        public LoadItems[] getLoadItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects load-items children only; an empty result is a zero-length array, not
                // null.
                get_store().find_all_element_users(LOADITEMS$16, targetList);
                LoadItems[] result = new LoadItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "load-items" element
         */
        public LoadItems getLoadItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItems target = null;
                // The index counts within load-items children only, from 0 up to the count minus
                // one.
                target = (LoadItems) get_store().find_element_user(LOADITEMS$16, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "load-items" element
         */
        public int sizeOfLoadItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(LOADITEMS$16);
            }
        }

        /**
         * Sets array of all "load-items" element
         */
        public void setLoadItemsArray(LoadItems[] loadItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces all load-items children at once; the other eight kinds and the id
                // attribute stay as they were.
                arraySetterHelper(loadItemsArray, LOADITEMS$16);
            }
        }

        /**
         * Sets ith "load-items" element
         */
        public void setLoadItemsArray(int i, LoadItems loadItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItems target = null;
                // The lookup must find an existing load-items child, as this setter never appends.
                target = (LoadItems) get_store().find_element_user(LOADITEMS$16, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(loadItems);
            }
        }

        /**
         * Inserts and returns a new empty ith "load-items" bean
         */
        public LoadItems insertNewLoadItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItems target = null;
                // Insertion at i shifts the load-items children from i onward up by one, keeping
                // their relative order.
                target = (LoadItems) get_store().insert_element_user(LOADITEMS$16, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty "load-items" bean
         */
        public LoadItems addNewLoadItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItems target = null;
                target = (LoadItems) get_store().add_element_user(LOADITEMS$16);
                return target;
            }
        }

        /**
         * Removes the ith "load-items" element
         */
        public void removeLoadItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later load-items children move down one index, so callers looping by index while
                // removing must take this into account.
                get_store().remove_element(LOADITEMS$16, i);
            }
        }

        /**
         * Gets the "id" attribute
         */
        public XmlAnySimpleType getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Attributes are looked up by name alone, with no index, because an XML element
                // can carry at most one attribute with a given name.
                target = (XmlAnySimpleType) get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    // A missing id comes back as null rather than an exception, unlike the indexed
                    // element getters.
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "id" attribute
         */
        public void setId(XmlAnySimpleType id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType) get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    // The attribute is created only when it is missing, so setId both adds a new
                    // id and updates an existing one.
                    target = (XmlAnySimpleType) get_store().add_attribute_user(ID$18);
                }
                // Writes the argument's value into the stored attribute rather than linking the
                // argument object into the tree.
                target.set(id);
            }
        }

        /**
         * Appends and returns a new empty "id" attribute
         */
        public XmlAnySimpleType addNewId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Unlike setId, this adds the attribute without first looking for an existing one,
                // and returns it empty for the caller to fill.
                target = (XmlAnySimpleType) get_store().add_attribute_user(ID$18);
                return target;
            }
        }
    }
}
