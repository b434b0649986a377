/*
 * Binds an XML document whose root is an unqualified transaction element to typed Java objects
 * through the XMLBeans runtime. The outer class only reaches that root: it reads the first one,
 * copies a value into it (creating it first if absent), or appends a fresh one. The nested
 * TransactionImpl models the element's content as ten kinds of child element. Each kind has the
 * same operations to list, count, read, replace, insert, append and remove by an index that counts
 * only children of that one name. Each accessor takes the store's monitor, checks that the object
 * is still attached, and then delegates to the store, so the objects it hands out are live views
 * into one XML tree.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.TransactionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one transaction(@) element.
 *
 * This is a complex type.
 */
public class TransactionDocumentImpl extends XmlComplexContentImpl implements TransactionDocument
{
    /**
     * Uses an empty namespace URI, so lookups match only an unqualified transaction tag; a
     * transaction element in some namespace would not be found by the calls below.
     */
    private static final QName TRANSACTION = new QName("", "transaction");

    /**
     * The XMLBeans runtime creates instances through this constructor and passes in the schema
     * type that describes the document; the base class keeps that type.
     */
    public TransactionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "transaction" element
     */
    public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction getTransaction()
    {
        // The lock from monitor() is shared by objects of the same document, so this lookup cannot
        // interleave with an append or removal made through another wrapper on another thread.
        synchronized (monitor()) {
            // Throws XmlValueDisconnectedException if this wrapper no longer belongs to a live
            // tree, so a stale object fails at once instead of reading detached content.
            check_orphaned();
            Object target = null;
            // Index 0 asks only for the first transaction child; if several exist, the others are
            // never seen through this getter.
            atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION, 0);
            // A missing root is reported as null here, whereas the indexed getters of the nested
            // class throw instead, so callers of this method must null-check the result.
            if (_transaction == null) {
                return null;
            }
            return _transaction;
        }
    }

    /**
     * Sets the "transaction" element
     */
    public void setTransaction(atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction transaction)
    {
        // Works as find-or-create and then copy: an existing root is reused, so calling this twice
        // still leaves one transaction element.
        synchronized (monitor()) {
            check_orphaned();
            Object target = null;
            atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION, 0);
            if (_transaction == null)
            {
                // Reached only when no transaction child exists yet; the new element starts empty
                // and is filled by the set call below.
                _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().add_element_user(TRANSACTION);
            }
            // set copies the argument's content into the element stored in the document; the
            // argument itself is not attached, so later edits to it do not reach the tree.
            _transaction.set(transaction);
        }
    }

    /**
     * Appends and returns a new empty "transaction" element
     */
    public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction addNewTransaction()
    {
        synchronized (monitor()) {
            check_orphaned();
            Object target = null;
            // Appends without checking for an existing root, so on a document that already has one
            // there are then two, and getTransaction still returns only the first.
            atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().add_element_user(TRANSACTION);
            // The returned object is the live element inside the document; setters called on it
            // change the tree directly, with no later set call needed.
            return _transaction;
        }
    }
    /**
     * An XML transaction(@).
     *
     * This is a complex type.
     */
    public static class TransactionImpl extends XmlComplexContentImpl implements atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction
    {
        /**
         * Holds the names of the ten child kinds, all unqualified; each accessor group below
         * differs only in which of these names it passes to the store.
         */
        private static final QName ADD_ITEM = new QName("", "add-item");
        private static final QName UPDATE_ITEM = new QName("", "update-item");
        private static final QName PRINT_ITEM = new QName("", "print-item");
        private static final QName REMOVE_ITEM = new QName("", "remove-item");
        /**
         * Same name as the root, which makes the content recursive: a transaction element may hold
         * nested transaction children, each handled through the Transaction type.
         */
        private static final QName TRANSACTION = new QName("", "transaction");
        private static final QName QUERY_ITEMS = new QName("", "query-items");
        private static final QName REMOVE_ALL_ITEMS = new QName("", "remove-all-items");
        private static final QName EXPORT_ITEMS = new QName("", "export-items");
        private static final QName LOAD_ITEMS = new QName("", "load-items");
        private static final QName ROLLBACK_TRANSACTION = new QName("", "rollback-transaction");

        /**
         * The runtime creates one instance for each transaction element it wraps, nested ones
         * included, passing the schema type that the base class keeps.
         */
        public TransactionImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Gets array of all "add-item" elements
         */
        public atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] getAddItemArray()
        {
            // The lock is held across the whole collect-and-copy step, so the list, its size and
            // the array all reflect one state of the children.
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Fills the list with every direct add-item child in document order; children of
                // other kinds that lie between them are skipped.
                get_store().find_all_element_users(ADD_ITEM, targetList);
                // The array is sized from the list, so an element with no add-item children yields
                // a zero-length array, not null.
                atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] result = new atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[targetList.size()];
                // Fills a typed array from the list. The array is a snapshot whose length ignores
                // later appends or removals, though each entry stays a live wrapper on its
                // element.
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "add-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem getAddItemArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // i counts only add-item children: with children add-item, print-item, add-item,
                // index 1 is the third child overall.
                atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem _addItem = (atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem)get_store().find_element_user(ADD_ITEM, i);
                // A failed lookup becomes IndexOutOfBoundsException, so valid indexes run from 0
                // to sizeOfAddItemArray() minus 1; with two add-items, index 2 throws.
                if (_addItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _addItem;
            }
        }

        /**
         * Returns number of "add-item" element
         */
        public int sizeOfAddItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Counts direct add-item children only; this count is the exclusive upper bound
                // for the indexed getter, setter and remove.
                return get_store().count_elements(ADD_ITEM);
            }
        }

        /**
         * Sets array of all "add-item" element
         */
        public void setAddItemArray(atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem[] addItemArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Makes the add-item children match the array: extra elements are removed, missing
                // ones are added, and each gets a copy of the item at its position. Other child
                // kinds stay in place.
                arraySetterHelper(addItemArray, ADD_ITEM);
            }
        }

        /**
         * Sets ith "add-item" element
         */
        public void setAddItemArray(int i, atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addItem)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The target must already exist; unlike the outer setTransaction, this setter
                // never creates an element, so an index equal to the current count throws.
                atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem _addItem = (atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem)get_store().find_element_user(ADD_ITEM, i);
                if (_addItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's content into the existing child, which keeps its place
                // among its siblings; the argument stays separate from the document.
                _addItem.set(addItem);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "add-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem insertNewAddItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The new empty add-item takes index i, and the add-items that were at i and
                // beyond each move up by one; index 0 places it before the first add-item.
                atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem _addItem = (atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem)get_store().insert_element_user(ADD_ITEM, i);
                return _addItem;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "add-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem addNewAddItem()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The returned element is live, so filling it in through its own setters edits the
                // document directly.
                atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem _addItem = (atg.eclipse.repository.model.xmlbeans.AddItemDocument.AddItem)get_store().add_element_user(ADD_ITEM);
                return _addItem;
            }
        }

        /**
         * Removes the ith "add-item" element
         */
        public void removeAddItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Later add-items shift down by one: with three, removing index 0 turns old
                // indexes 1 and 2 into 0 and 1. A wrapper still held for the removed element fails
                // check_orphaned on its next use.
                get_store().remove_element(ADD_ITEM, i);
            }
        }

        /**
         * Gets array of all "update-item" elements
         */
        public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[] getUpdateItemArray()
        {
            // Follows the same snapshot pattern as the add-item list, applied to update-item
            // children.
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects direct update-item children only; an update-item inside a nested
                // transaction belongs to that transaction and is not included.
                get_store().find_all_element_users(UPDATE_ITEM, targetList);
                atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[] result = new atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "update-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem getUpdateItemArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Looks up by position among update-item siblings only, so the children of other
                // kinds around them do not affect which element i selects.
                atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem _updateItem = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().find_element_user(UPDATE_ITEM, i);
                // Throwing here, rather than returning null as the outer getTransaction does,
                // means a loop over the children must be bounded by sizeOfUpdateItemArray().
                if (_updateItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _updateItem;
            }
        }

        /**
         * Returns number of "update-item" element
         */
        public int sizeOfUpdateItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // The count is read under the lock, but a size call followed by a separate indexed
                // call is two steps, so another thread could change the children in between.
                return get_store().count_elements(UPDATE_ITEM);
            }
        }

        /**
         * Sets array of all "update-item" element
         */
        public void setUpdateItemArray(atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem[] updateItemArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // A zero-length array removes every update-item child and leaves the other kinds
                // untouched.
                arraySetterHelper(updateItemArray, UPDATE_ITEM);
            }
        }

        /**
         * Sets ith "update-item" element
         */
        public void setUpdateItemArray(int i, atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem updateItem)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem _updateItem = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().find_element_user(UPDATE_ITEM, i);
                // No element is created for a missing index, so this cannot append;
                // addNewUpdateItem or insertNewUpdateItem does that.
                if (_updateItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Because of the copy, the caller's object and the stored element stay independent
                // after the call.
                _updateItem.set(updateItem);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "update-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem insertNewUpdateItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Returns the newly inserted live element; the update-item that was at i is now at
                // i + 1.
                atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem _updateItem = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().insert_element_user(UPDATE_ITEM, i);
                return _updateItem;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "update-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem addNewUpdateItem()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Each call adds another element, so two calls give two empty update-items, not
                // one.
                atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem _updateItem = (atg.eclipse.repository.model.xmlbeans.UpdateItemDocument.UpdateItem)get_store().add_element_user(UPDATE_ITEM);
                return _updateItem;
            }
        }

        /**
         * Removes the ith "update-item" element
         */
        public void removeUpdateItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Because of the shift after each removal, removing several by ascending index
                // skips elements; counting down from the highest index avoids that.
                get_store().remove_element(UPDATE_ITEM, i);
            }
        }

        /**
         * Gets array of all "print-item" elements
         */
        public atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[] getPrintItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers the print-item children in the order they appear in the document, which
                // is also the index order used by the methods below.
                get_store().find_all_element_users(PRINT_ITEM, targetList);
                // With no print-item children the result is an empty array, and a loop over it
                // simply does nothing.
                atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[] result = new atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "print-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem getPrintItemArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // With no print-item children every index misses, so even index 0 leads to the
                // exception below.
                atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem _printItem = (atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem)get_store().find_element_user(PRINT_ITEM, i);
                if (_printItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _printItem;
            }
        }

        /**
         * Returns number of "print-item" element
         */
        public int sizeOfPrintItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Returns zero for an element that has no print-item children; that makes every
                // indexed print-item call throw or fail.
                return get_store().count_elements(PRINT_ITEM);
            }
        }

        /**
         * Sets array of all "print-item" element
         */
        public void setPrintItemArray(atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem[] printItemArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // There is no move operation in this class, so reordering print-items means
                // passing a reordered array here, which copies each item into the slot at its new
                // index.
                arraySetterHelper(printItemArray, PRINT_ITEM);
            }
        }

        /**
         * Sets ith "print-item" element
         */
        public void setPrintItemArray(int i, atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem printItem)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Checks for an existing print-item at i before copying anything, so a failed call
                // leaves the document unchanged.
                atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem _printItem = (atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem)get_store().find_element_user(PRINT_ITEM, i);
                if (_printItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the content of the print-item at i and leaves its position and the
                // other print-items unchanged.
                _printItem.set(printItem);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "print-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem insertNewPrintItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // With print-items A and B, insertNewPrintItem(1) yields the order A, new, B; the
                // new element is empty until it is filled in.
                atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem _printItem = (atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem)get_store().insert_element_user(PRINT_ITEM, i);
                return _printItem;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "print-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem addNewPrintItem()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Appended as the last print-item, so its index afterwards equals the count taken
                // just before the call.
                atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem _printItem = (atg.eclipse.repository.model.xmlbeans.PrintItemDocument.PrintItem)get_store().add_element_user(PRINT_ITEM);
                return _printItem;
            }
        }

        /**
         * Removes the ith "print-item" element
         */
        public void removePrintItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Drops only the print-item at i; the other child kinds keep their indexes,
                // because each kind is counted on its own.
                get_store().remove_element(PRINT_ITEM, i);
            }
        }

        /**
         * Gets array of all "remove-item" elements
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[] getRemoveItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects the remove-item children as live wrappers; editing an entry of the
                // array edits that element in the document.
                get_store().find_all_element_users(REMOVE_ITEM, targetList);
                atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[] result = new atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "remove-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem getRemoveItemArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Its index is independent of the add-item and update-item indexes; each name
                // keeps its own count from 0.
                atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem _removeItem = (atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem)get_store().find_element_user(REMOVE_ITEM, i);
                // A miss throws instead of returning null, so a caller never receives a null
                // remove-item from this getter.
                if (_removeItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _removeItem;
            }
        }

        /**
         * Returns number of "remove-item" element
         */
        public int sizeOfRemoveItemArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Gives the number of direct remove-item children, the bound for
                // getRemoveItemArray(int), setRemoveItemArray(int, ...) and removeRemoveItem.
                return get_store().count_elements(REMOVE_ITEM);
            }
        }

        /**
         * Sets array of all "remove-item" element
         */
        public void setRemoveItemArray(atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem[] removeItemArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // After the call the number of remove-item children equals the array length,
                // whatever the count was before.
                arraySetterHelper(removeItemArray, REMOVE_ITEM);
            }
        }

        /**
         * Sets ith "remove-item" element
         */
        public void setRemoveItemArray(int i, atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem removeItem)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The lookup and the copy below run under one lock, so no other thread can remove
                // the target between them.
                atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem _removeItem = (atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem)get_store().find_element_user(REMOVE_ITEM, i);
                if (_removeItem == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                _removeItem.set(removeItem);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "remove-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem insertNewRemoveItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Inserting at i shifts every remove-item index from i upward by one, so indexes
                // held from before the call need adjusting.
                atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem _removeItem = (atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem)get_store().insert_element_user(REMOVE_ITEM, i);
                return _removeItem;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "remove-item" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem addNewRemoveItem()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Always adds a new element, even when an empty remove-item already exists.
                atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem _removeItem = (atg.eclipse.repository.model.xmlbeans.RemoveItemDocument.RemoveItem)get_store().add_element_user(REMOVE_ITEM);
                return _removeItem;
            }
        }

        /**
         * Removes the ith "remove-item" element
         */
        public void removeRemoveItem(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Later remove-items move down one index; wrappers held for them stay valid, but
                // their positions change.
                get_store().remove_element(REMOVE_ITEM, i);
            }
        }

        /**
         * Gets array of all "transaction" elements
         */
        public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction[] getTransactionArray()
        {
            // Lists the direct nested transaction children only; deeper levels are reached by
            // calling the same methods on each returned Transaction.
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Matches the same unqualified transaction name that the outer document uses for
                // its root.
                get_store().find_all_element_users(TRANSACTION, targetList);
                atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction[] result = new atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction getTransactionArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Selects the i-th nested transaction among its siblings of that name, not among
                // all children.
                atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION, i);
                // Nested transactions follow the array rule: a missing index throws rather than
                // giving null as the outer getTransaction does.
                if (_transaction == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _transaction;
            }
        }

        /**
         * Returns number of "transaction" element
         */
        public int sizeOfTransactionArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Counts one level only; transactions nested inside these children are not
                // included in the total.
                return get_store().count_elements(TRANSACTION);
            }
        }

        /**
         * Sets array of all "transaction" element
         */
        public void setTransactionArray(atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction[] transactionArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // set copies each source's full content, so every nested transaction given here
                // brings its whole subtree, including its own nested children.
                arraySetterHelper(transactionArray, TRANSACTION);
            }
        }

        /**
         * Sets ith "transaction" element
         */
        public void setTransactionArray(int i, atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction transaction)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Only an existing nested transaction can be overwritten; its whole previous
                // content is replaced by a copy of the argument.
                atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION, i);
                if (_transaction == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                _transaction.set(transaction);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction insertNewTransaction(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The new nested transaction is empty, with none of the ten child kinds, until it
                // is filled through its own methods.
                atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().insert_element_user(TRANSACTION, i);
                return _transaction;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction addNewTransaction()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Adds one more nesting level below this transaction and returns it live for
                // filling in.
                atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction _transaction = (atg.eclipse.repository.model.xmlbeans.TransactionDocument.Transaction)get_store().add_element_user(TRANSACTION);
                return _transaction;
            }
        }

        /**
         * Removes the ith "transaction" element
         */
        public void removeTransaction(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Removing a nested transaction drops its entire subtree along with it and shifts
                // the later transaction indexes down by one.
                get_store().remove_element(TRANSACTION, i);
            }
        }

        /**
         * Gets array of all "query-items" elements
         */
        public atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[] getQueryItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects the query-items children in document order, under the same lock as
                // every other accessor here.
                get_store().find_all_element_users(QUERY_ITEMS, targetList);
                // The array length equals the number of query-items children found at this moment,
                // zero when there are none.
                atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[] result = new atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "query-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems getQueryItemsArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // i is 0-based among query-items siblings; the first one is at 0 whatever precedes
                // it in the element.
                atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems _queryItems = (atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems)get_store().find_element_user(QUERY_ITEMS, i);
                // Turning a miss into an exception keeps the contract that this getter never
                // returns null.
                if (_queryItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _queryItems;
            }
        }

        /**
         * Returns number of "query-items" element
         */
        public int sizeOfQueryItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // The largest valid index for the getter, setter and remove is this count minus 1.
                return get_store().count_elements(QUERY_ITEMS);
            }
        }

        /**
         * Sets array of all "query-items" element
         */
        public void setQueryItemsArray(atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems[] queryItemsArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole set of query-items children with copies of the array's items,
                // in array order.
                arraySetterHelper(queryItemsArray, QUERY_ITEMS);
            }
        }

        /**
         * Sets ith "query-items" element
         */
        public void setQueryItemsArray(int i, atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems queryItems)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The target has to exist already, so a call with an index equal to the current
                // count throws rather than growing the list.
                atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems _queryItems = (atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems)get_store().find_element_user(QUERY_ITEMS, i);
                if (_queryItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                _queryItems.set(queryItems);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "query-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems insertNewQueryItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Positions the new empty query-items at i among its siblings of the same name.
                atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems _queryItems = (atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems)get_store().insert_element_user(QUERY_ITEMS, i);
                return _queryItems;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "query-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems addNewQueryItems()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The new query-items becomes the last of its kind, at the index equal to the
                // count taken before the call.
                atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems _queryItems = (atg.eclipse.repository.model.xmlbeans.QueryItemsDocument.QueryItems)get_store().add_element_user(QUERY_ITEMS);
                return _queryItems;
            }
        }

        /**
         * Removes the ith "query-items" element
         */
        public void removeQueryItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the query-items at i; the following ones each move down one index.
                get_store().remove_element(QUERY_ITEMS, i);
            }
        }

        /**
         * Gets array of all "remove-all-items" elements
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[] getRemoveAllItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers the remove-all-items children; this kind shares no list, count or index
                // with the separate remove-item kind.
                get_store().find_all_element_users(REMOVE_ALL_ITEMS, targetList);
                atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[] result = new atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "remove-all-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems getRemoveAllItemsArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Looks up the i-th remove-all-items only; remove-item children never match this
                // name.
                atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems _removeAllItems = (atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems)get_store().find_element_user(REMOVE_ALL_ITEMS, i);
                // Out-of-range access to remove-all-items ends with IndexOutOfBoundsException, as
                // for every other kind in this class.
                if (_removeAllItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _removeAllItems;
            }
        }

        /**
         * Returns number of "remove-all-items" element
         */
        public int sizeOfRemoveAllItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Counts remove-all-items children only, independent of how many remove-item
                // children exist.
                return get_store().count_elements(REMOVE_ALL_ITEMS);
            }
        }

        /**
         * Sets array of all "remove-all-items" element
         */
        public void setRemoveAllItemsArray(atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems[] removeAllItemsArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // The number of remove-all-items children afterwards equals the array length.
                arraySetterHelper(removeAllItemsArray, REMOVE_ALL_ITEMS);
            }
        }

        /**
         * Sets ith "remove-all-items" element
         */
        public void setRemoveAllItemsArray(int i, atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems removeAllItems)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Lookup and copy happen inside one lock, so the element checked is the one that
                // receives the copy.
                atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems _removeAllItems = (atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems)get_store().find_element_user(REMOVE_ALL_ITEMS, i);
                if (_removeAllItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                _removeAllItems.set(removeAllItems);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "remove-all-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems insertNewRemoveAllItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Inserted before the remove-all-items that held index i, which then moves to i +
                // 1.
                atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems _removeAllItems = (atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems)get_store().insert_element_user(REMOVE_ALL_ITEMS, i);
                return _removeAllItems;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "remove-all-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Appended empty and returned live; repeated calls keep adding elements.
                atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems _removeAllItems = (atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument.RemoveAllItems)get_store().add_element_user(REMOVE_ALL_ITEMS);
                return _removeAllItems;
            }
        }

        /**
         * Removes the ith "remove-all-items" element
         */
        public void removeRemoveAllItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Removes by remove-all-items index only; the remove-item children keep their own
                // indexes.
                get_store().remove_element(REMOVE_ALL_ITEMS, i);
            }
        }

        /**
         * Gets array of all "export-items" elements
         */
        public atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[] getExportItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects the direct export-items children; the resulting array does not grow or
                // shrink when the document changes later.
                get_store().find_all_element_users(EXPORT_ITEMS, targetList);
                atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[] result = new atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "export-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems getExportItemsArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // A hit returns the live wrapper of the element, the same element a later
                // getExportItemsArray() would list.
                atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems _exportItems = (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems)get_store().find_element_user(EXPORT_ITEMS, i);
                // Missing export-items at i throws, so check sizeOfExportItemsArray() first when
                // the count is unknown.
                if (_exportItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _exportItems;
            }
        }

        /**
         * Returns number of "export-items" element
         */
        public int sizeOfExportItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Gives the export-items count on which the indexed export-items calls depend.
                return get_store().count_elements(EXPORT_ITEMS);
            }
        }

        /**
         * Sets array of all "export-items" element
         */
        public void setExportItemsArray(atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems[] exportItemsArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Matches the export-items children to the array: surplus elements are removed and
                // missing ones are added before the copying.
                arraySetterHelper(exportItemsArray, EXPORT_ITEMS);
            }
        }

        /**
         * Sets ith "export-items" element
         */
        public void setExportItemsArray(int i, atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems exportItems)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Lookup precedes the copy, so an invalid index throws before the document is
                // touched.
                atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems _exportItems = (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems)get_store().find_element_user(EXPORT_ITEMS, i);
                if (_exportItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                _exportItems.set(exportItems);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "export-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems insertNewExportItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The new export-items is placed at index i, and the earlier occupants of i and
                // beyond shift up by one.
                atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems _exportItems = (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems)get_store().insert_element_user(EXPORT_ITEMS, i);
                return _exportItems;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "export-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems addNewExportItems()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Adds an empty export-items after the existing ones and returns it for filling
                // in.
                atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems _exportItems = (atg.eclipse.repository.model.xmlbeans.ExportItemsDocument.ExportItems)get_store().add_element_user(EXPORT_ITEMS);
                return _exportItems;
            }
        }

        /**
         * Removes the ith "export-items" element
         */
        public void removeExportItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // After removal the export-items count drops by one and later indexes shift down.
                get_store().remove_element(EXPORT_ITEMS, i);
            }
        }

        /**
         * Gets array of all "load-items" elements
         */
        public atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[] getLoadItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects the load-items children as live wrappers in document order.
                get_store().find_all_element_users(LOAD_ITEMS, targetList);
                // Sized to the number found, so with no load-items the result is an empty array.
                atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[] result = new atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "load-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems getLoadItemsArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Selects by position among load-items siblings only.
                atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems _loadItems = (atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems)get_store().find_element_user(LOAD_ITEMS, i);
                // Signals an out-of-range index with an exception rather than a null return.
                if (_loadItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _loadItems;
            }
        }

        /**
         * Returns number of "load-items" element
         */
        public int sizeOfLoadItemsArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // The count of direct load-items children, the upper bound for the indexed
                // load-items calls.
                return get_store().count_elements(LOAD_ITEMS);
            }
        }

        /**
         * Sets array of all "load-items" element
         */
        public void setLoadItemsArray(atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems[] loadItemsArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Sets the load-items children to copies of the array items; other child kinds
                // keep their content and order.
                arraySetterHelper(loadItemsArray, LOAD_ITEMS);
            }
        }

        /**
         * Sets ith "load-items" element
         */
        public void setLoadItemsArray(int i, atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems loadItems)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // An existing load-items is required here; this method does not create one.
                atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems _loadItems = (atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems)get_store().find_element_user(LOAD_ITEMS, i);
                if (_loadItems == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Replaces the content of the load-items at i in place, keeping its index.
                _loadItems.set(loadItems);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "load-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems insertNewLoadItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Makes room at i by shifting the later load-items up by one index.
                atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems _loadItems = (atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems)get_store().insert_element_user(LOAD_ITEMS, i);
                return _loadItems;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "load-items" element
         */
        public atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems addNewLoadItems()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Returns a live, empty load-items appended as the last of its kind.
                atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems _loadItems = (atg.eclipse.repository.model.xmlbeans.LoadItemsDocument.LoadItems)get_store().add_element_user(LOAD_ITEMS);
                return _loadItems;
            }
        }

        /**
         * Removes the ith "load-items" element
         */
        public void removeLoadItems(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Later load-items each move down one index after the removal.
                get_store().remove_element(LOAD_ITEMS, i);
            }
        }

        /**
         * Gets array of all "rollback-transaction" elements
         */
        public atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[] getRollbackTransactionArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects the rollback-transaction children, the last of the ten kinds, with the
                // same snapshot behaviour as the others.
                get_store().find_all_element_users(ROLLBACK_TRANSACTION, targetList);
                // Sized from the list, so the array is empty, not null, when there are no
                // rollback-transaction children.
                atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[] result = new atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "rollback-transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction getRollbackTransactionArray(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Looks up the i-th rollback-transaction, counting only siblings of that name.
                atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction _rollbackTransaction = (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction)get_store().find_element_user(ROLLBACK_TRANSACTION, i);
                // An index at or beyond the count throws rather than returning null.
                if (_rollbackTransaction == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return _rollbackTransaction;
            }
        }

        /**
         * Returns number of "rollback-transaction" element
         */
        public int sizeOfRollbackTransactionArray()
        {
            synchronized (monitor()) {
                check_orphaned();
                // Counts only direct rollback-transaction children of this transaction element.
                return get_store().count_elements(ROLLBACK_TRANSACTION);
            }
        }

        /**
         * Sets array of all "rollback-transaction" element
         */
        public void setRollbackTransactionArray(atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction[] rollbackTransactionArray)
        {
            synchronized (monitor()) {
                check_orphaned();
                // The rollback-transaction children end up as copies of the array items, in array
                // order.
                arraySetterHelper(rollbackTransactionArray, ROLLBACK_TRANSACTION);
            }
        }

        /**
         * Sets ith "rollback-transaction" element
         */
        public void setRollbackTransactionArray(int i, atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction rollbackTransaction)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // The lookup must find an existing rollback-transaction before any copy is made.
                atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction _rollbackTransaction = (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction)get_store().find_element_user(ROLLBACK_TRANSACTION, i);
                if (_rollbackTransaction == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument into the stored element; the caller's object is not
                // attached.
                _rollbackTransaction.set(rollbackTransaction);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "rollback-transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction insertNewRollbackTransaction(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Inserts an empty rollback-transaction at i; the earlier occupant of i moves to i
                // + 1.
                atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction _rollbackTransaction = (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction)get_store().insert_element_user(ROLLBACK_TRANSACTION, i);
                return _rollbackTransaction;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "rollback-transaction" element
         */
        public atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction addNewRollbackTransaction()
        {
            synchronized (monitor()) {
                check_orphaned();
                Object target = null;
                // Appends another empty rollback-transaction on every call and returns it live.
                atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction _rollbackTransaction = (atg.eclipse.repository.model.xmlbeans.RollbackTransactionDocument.RollbackTransaction)get_store().add_element_user(ROLLBACK_TRANSACTION);
                return _rollbackTransaction;
            }
        }

        /**
         * Removes the ith "rollback-transaction" element
         */
        public void removeRollbackTransaction(int i)
        {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the rollback-transaction at i; a wrapper still held for it becomes
                // detached and fails on its next use.
                get_store().remove_element(ROLLBACK_TRANSACTION, i);
            }
        }
    }
}
