/*
 * Exposes an XML document whose root is an unqualified gsa-template element as typed Java objects,
 * keeping no data of its own and reading and writing every element through the XMLBeans store
 * returned by get_store(). The outer class reaches the root element. The nested GsaTemplateImpl
 * gives that root one header child, handled as a single value with set and unset, plus fourteen
 * repeatable child lists. Each list has get-all, indexed get, size, replace-all, indexed set,
 * insert, append and remove operations. Every accessor takes the lock from monitor(), then calls
 * check_orphaned(), then makes store calls keyed by the child's QName. List indexes count only
 * children with that QName, not all children of the template.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AddItemDocument;
import atg.eclipse.repository.model.xmlbeans.DevelopmentLineDocument;
import atg.eclipse.repository.model.xmlbeans.DumpCachesDocument;
import atg.eclipse.repository.model.xmlbeans.ExportItemsDocument;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.HeaderDocument;
import atg.eclipse.repository.model.xmlbeans.ImportItemsDocument;
import atg.eclipse.repository.model.xmlbeans.ItemDescriptorDocument;
import atg.eclipse.repository.model.xmlbeans.LoadItemsDocument;
import atg.eclipse.repository.model.xmlbeans.PrintDdlDocument;
import atg.eclipse.repository.model.xmlbeans.PrintItemDocument;
import atg.eclipse.repository.model.xmlbeans.QueryItemsDocument;
import atg.eclipse.repository.model.xmlbeans.RemoveAllItemsDocument;
import atg.eclipse.repository.model.xmlbeans.RemoveItemDocument;
import atg.eclipse.repository.model.xmlbeans.TransactionDocument;
import atg.eclipse.repository.model.xmlbeans.UpdateItemDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class GsaTemplateDocumentImpl extends XmlComplexContentImpl implements GsaTemplateDocument
{
    
    /**
     * The schema type goes straight to the XMLBeans base class, and no field is set here, so every
     * value this object later returns is read from the store at the moment of the call.
     */
    public GsaTemplateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root element name with an empty namespace URI; a gsa-template element placed in any
     * namespace has a different QName and would not be found by the accessors below.
     */
    private static final QName GSATEMPLATE$0 = 
        new QName("", "gsa-template");
    
    
    /**
     * Gets the "gsa-template" element
     */
    public GsaTemplateDocument.GsaTemplate getGsaTemplate()
    {
        // Every accessor in this file locks the object returned by monitor() before using the
        // store, so a lookup and any change that depends on it cannot interleave with another
        // accessor holding the same lock.
        synchronized (monitor())
        {
            // check_orphaned runs before the store is touched, so using an object whose XML has
            // been removed from its tree fails at once instead of working on detached data.
            check_orphaned();
            GsaTemplateDocument.GsaTemplate target = null;
            // Asks the store for the first (index 0) gsa-template child; the store answers null
            // when none exists.
            target = (GsaTemplateDocument.GsaTemplate)get_store().find_element_user(GSATEMPLATE$0, 0);
            // Absence is reported as null rather than an exception, unlike the indexed list
            // getters of the nested class, so callers must test the result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "gsa-template" element
     */
    public void setGsaTemplate(GsaTemplateDocument.GsaTemplate gsaTemplate)
    {
        // The lock covers the whole find-then-add sequence, so two calls holding the same lock
        // cannot both see no root and both append one.
        synchronized (monitor())
        {
            check_orphaned();
            GsaTemplateDocument.GsaTemplate target = null;
            // Looks for an existing root first, so repeated calls overwrite the same element
            // instead of adding a second one.
            target = (GsaTemplateDocument.GsaTemplate)get_store().find_element_user(GSATEMPLATE$0, 0);
            if (target == null)
            {
                // A new empty root is appended only when the lookup found none, so target is never
                // null when the next line runs.
                target = (GsaTemplateDocument.GsaTemplate)get_store().add_element_user(GSATEMPLATE$0);
            }
            // The argument's content is written into target, the element held by this document's
            // store, so the root keeps its place in the tree and only its content changes.
            target.set(gsaTemplate);
        }
    }
    
    /**
     * Appends and returns a new empty "gsa-template" element
     */
    public GsaTemplateDocument.GsaTemplate addNewGsaTemplate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GsaTemplateDocument.GsaTemplate target = null;
            // Appends without any lookup first; on a document that already has a root this adds
            // another gsa-template element after it, whereas setGsaTemplate reuses the first one.
            target = (GsaTemplateDocument.GsaTemplate)get_store().add_element_user(GSATEMPLATE$0);
            // The returned object is tied to this document, so values set through its own
            // accessors change the document directly.
            return target;
        }
    }
    /**
     * An XML gsa-template(@).
     *
     * This is a complex type.
     */
    public static class GsaTemplateImpl extends XmlComplexContentImpl implements GsaTemplateDocument.GsaTemplate
    {
        
        /**
         * As with the outer constructor, the schema type is passed to the base class and no fields
         * are set, because all child data lives in the store.
         */
        public GsaTemplateImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The QNames below all have an empty namespace URI, and each accessor passes exactly one
         * of them to the store, so a child is matched only when both its local name and its empty
         * namespace agree.
         */
        private static final QName HEADER$0 = 
            new QName("", "header");
        /**
         * Key for every item-descriptor operation; an index passed together with it counts only
         * item-descriptor children and skips siblings with other names.
         */
        private static final QName ITEMDESCRIPTOR$2 = 
            new QName("", "item-descriptor");
        private static final QName ADDITEM$4 = 
            new QName("", "add-item");
        private static final QName UPDATEITEM$6 = 
            new QName("", "update-item");
        private static final QName PRINTITEM$8 = 
            new QName("", "print-item");
        private static final QName REMOVEITEM$10 = 
            new QName("", "remove-item");
        private static final QName TRANSACTION$12 = 
            new QName("", "transaction");
        private static final QName DEVELOPMENTLINE$14 = 
            new QName("", "development-line");
        private static final QName QUERYITEMS$16 = 
            new QName("", "query-items");
        private static final QName REMOVEALLITEMS$18 = 
            new QName("", "remove-all-items");
        private static final QName EXPORTITEMS$20 = 
            new QName("", "export-items");
        private static final QName IMPORTITEMS$22 = 
            new QName("", "import-items");
        private static final QName PRINTDDL$24 = 
            new QName("", "print-ddl");
        private static final QName DUMPCACHES$26 = 
            new QName("", "dump-caches");
        /**
         * Last of the fifteen child names; each one has its own set of accessors further down, and
         * no accessor mixes two names in one store call.
         */
        private static final QName LOADITEMS$28 = 
            new QName("", "load-items");
        
        
        /**
         * Gets the "header" element
         */
        public HeaderDocument.Header getHeader()
        {
            // The read is done under the lock so it cannot observe a header half-way through being
            // replaced by setHeader on the same lock.
            synchronized (monitor())
            {
                check_orphaned();
                HeaderDocument.Header target = null;
                // Takes only index 0. Header is treated as single-valued, so any later header
                // children are not reachable through this getter.
                target = (HeaderDocument.Header)get_store().find_element_user(HEADER$0, 0);
                // No header gives null here rather than IndexOutOfBoundsException, matching the
                // single-valued style of getGsaTemplate.
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "header" element
         */
        public boolean isSetHeader()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Any count above zero means set. Example: one header gives a count of 1 and true;
                // after unsetHeader removes it the count is 0 and the result is false.
                return get_store().count_elements(HEADER$0) != 0;
            }
        }
        
        /**
         * Sets the "header" element
         */
        public void setHeader(HeaderDocument.Header header)
        {
            synchronized (monitor())
            {
                check_orphaned();
                HeaderDocument.Header target = null;
                // Reuses the first existing header if there is one, so calling setHeader twice
                // leaves one header with the second call's content.
                target = (HeaderDocument.Header)get_store().find_element_user(HEADER$0, 0);
                if (target == null)
                {
                    // The order matters: appending before the lookup would leave two headers after
                    // the second call. A new empty element is created only when none was found.
                    target = (HeaderDocument.Header)get_store().add_element_user(HEADER$0);
                }
                // Only the header's content is replaced; its position among the template's
                // children stays the same.
                target.set(header);
            }
        }
        
        /**
         * Appends and returns a new empty "header" element
         */
        public HeaderDocument.Header addNewHeader()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HeaderDocument.Header target = null;
                // Appends without checking for an existing header; setHeader is the path that
                // reuses the first one.
                target = (HeaderDocument.Header)get_store().add_element_user(HEADER$0);
                return target;
            }
        }
        
        /**
         * Unsets the "header" element
         */
        public void unsetHeader()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the header at position 0 among header children only; all other children
                // of the template are left where they are.
                get_store().remove_element(HEADER$0, 0);
            }
        }
        
        /**
         * Gets array of all "item-descriptor" elements
         */
        public ItemDescriptorDocument.ItemDescriptor[] getItemDescriptorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // A new list receives the store's matches in document order, so the array built
                // from it follows the XML's order.
                java.util.List targetList = new java.util.ArrayList();
                // find_all_element_users adds every item-descriptor child to targetList and leaves
                // it empty when there are none.
                get_store().find_all_element_users(ITEMDESCRIPTOR$2, targetList);
                // The array is sized to the list so toArray fills it in place; with no matches the
                // result is a zero-length array, never null.
                ItemDescriptorDocument.ItemDescriptor[] result = new ItemDescriptorDocument.ItemDescriptor[targetList.size()];
                // The array is a snapshot of which elements existed at this moment; later adds or
                // removals do not resize it, though each entry is still the element held in the
                // tree.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "item-descriptor" element
         */
        public ItemDescriptorDocument.ItemDescriptor getItemDescriptorArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptorDocument.ItemDescriptor target = null;
                // The index counts only item-descriptor children. With children item-descriptor,
                // add-item, item-descriptor, index 1 selects the third child.
                target = (ItemDescriptorDocument.ItemDescriptor)get_store().find_element_user(ITEMDESCRIPTOR$2, i);
                // A null from the store means nothing at index i. For example, with two elements,
                // i equal to 2 ends here, and the null is turned into IndexOutOfBoundsException so
                // this getter never returns null.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "item-descriptor" element
         */
        public int sizeOfItemDescriptorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts item-descriptor children only; valid indexes for the indexed methods run
                // from 0 to this value minus one.
                return get_store().count_elements(ITEMDESCRIPTOR$2);
            }
        }
        
        /**
         * Sets array of all "item-descriptor" element
         */
        public void setItemDescriptorArray(ItemDescriptorDocument.ItemDescriptor[] itemDescriptorArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper, from the XMLBeans base class, makes the item-descriptor
                // children match the given array in one call, and the lock taken above covers the
                // whole replacement.
                arraySetterHelper(itemDescriptorArray, ITEMDESCRIPTOR$2);
            }
        }
        
        /**
         * Sets ith "item-descriptor" element
         */
        public void setItemDescriptorArray(int i, ItemDescriptorDocument.ItemDescriptor itemDescriptor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptorDocument.ItemDescriptor target = null;
                // Looks up the element already at i; unlike setHeader this path never appends, so
                // the index must already exist.
                target = (ItemDescriptorDocument.ItemDescriptor)get_store().find_element_user(ITEMDESCRIPTOR$2, i);
                if (target == null)
                {
                    // With two elements, setItemDescriptorArray(2, x) throws here instead of
                    // growing the list; use addNewItemDescriptor or insertNewItemDescriptor to
                    // grow it.
                    throw new IndexOutOfBoundsException();
                }
                // Writes the argument's content into the element at i; its position and the other
                // item-descriptor elements are unchanged.
                target.set(itemDescriptor);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "item-descriptor" element
         */
        public ItemDescriptorDocument.ItemDescriptor insertNewItemDescriptor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptorDocument.ItemDescriptor target = null;
                // Inserts at position i among item-descriptor children, and the elements from i
                // onward move up by one. With three elements, insertNewItemDescriptor(1) moves the
                // old second element to index 2 and the old third to index 3.
                target = (ItemDescriptorDocument.ItemDescriptor)get_store().insert_element_user(ITEMDESCRIPTOR$2, i);
                // The element returned is empty; fill it through its own accessors, which change
                // this document directly.
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "item-descriptor" element
         */
        public ItemDescriptorDocument.ItemDescriptor addNewItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptorDocument.ItemDescriptor target = null;
                // Appends after the last item-descriptor, so the new element's index equals the
                // size before the call.
                target = (ItemDescriptorDocument.ItemDescriptor)get_store().add_element_user(ITEMDESCRIPTOR$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "item-descriptor" element
         */
        public void removeItemDescriptor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Elements after i shift down by one, so removing while walking indexes upward
                // skips the next element; remove from the highest index downward instead.
                get_store().remove_element(ITEMDESCRIPTOR$2, i);
            }
        }
        
        /**
         * Gets array of all "add-item" elements
         */
        public AddItemDocument.AddItem[] getAddItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects only add-item children present now. Children add-item, update-item,
                // add-item give a two-element array in document order.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(ADDITEM$4, targetList);
                // Presized array; zero add-item children give an empty array rather than null.
                AddItemDocument.AddItem[] result = new AddItemDocument.AddItem[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "add-item" element
         */
        public AddItemDocument.AddItem getAddItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItemDocument.AddItem target = null;
                // i is a position among add-item elements only; update-item or other siblings in
                // between are not counted.
                target = (AddItemDocument.AddItem)get_store().find_element_user(ADDITEM$4, i);
                // A null here means there is no add-item at i, and it is raised as
                // IndexOutOfBoundsException rather than returned.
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
                // This count is the exclusive upper bound for every indexed add-item call.
                return get_store().count_elements(ADDITEM$4);
            }
        }
        
        /**
         * Sets array of all "add-item" element
         */
        public void setAddItemArray(AddItemDocument.AddItem[] addItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the entire add-item list under the lock; a zero-length array leaves the
                // template with no add-item children.
                arraySetterHelper(addItemArray, ADDITEM$4);
            }
        }
        
        /**
         * Sets ith "add-item" element
         */
        public void setAddItemArray(int i, AddItemDocument.AddItem addItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItemDocument.AddItem target = null;
                // Looks up the element at i; this setter never creates one.
                target = (AddItemDocument.AddItem)get_store().find_element_user(ADDITEM$4, i);
                if (target == null)
                {
                    // An index at or past sizeOfAddItemArray() ends here with an exception and the
                    // document is not changed.
                    throw new IndexOutOfBoundsException();
                }
                // The content replaces that of the existing add-item element, which keeps its
                // position.
                target.set(addItem);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "add-item" element
         */
        public AddItemDocument.AddItem insertNewAddItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItemDocument.AddItem target = null;
                // With add-item elements at 0 and 1, insertNewAddItem(0) puts a new empty element
                // first, and the former elements become indexes 1 and 2.
                target = (AddItemDocument.AddItem)get_store().insert_element_user(ADDITEM$4, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "add-item" element
         */
        public AddItemDocument.AddItem addNewAddItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AddItemDocument.AddItem target = null;
                // The new element becomes index sizeOfAddItemArray() minus one, after any existing
                // add-item children.
                target = (AddItemDocument.AddItem)get_store().add_element_user(ADDITEM$4);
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
                // Later add-item elements move down by one index; indexes held from before the
                // call may now point at a different element.
                get_store().remove_element(ADDITEM$4, i);
            }
        }
        
        /**
         * Gets array of all "update-item" elements
         */
        public UpdateItemDocument.UpdateItem[] getUpdateItemArray()
        {
            // Locked read, so the collected list cannot mix states from a replacement running on
            // the same lock.
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The store appends each update-item child to targetList in document order; the
                // list stays empty when there are none.
                get_store().find_all_element_users(UPDATEITEM$6, targetList);
                UpdateItemDocument.UpdateItem[] result = new UpdateItemDocument.UpdateItem[targetList.size()];
                // toArray fills the presized array; zero children give a zero-length array.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "update-item" element
         */
        public UpdateItemDocument.UpdateItem getUpdateItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItemDocument.UpdateItem target = null;
                // With two update-item elements only indexes 0 and 1 find one; index 2 gives null
                // here and an exception below.
                target = (UpdateItemDocument.UpdateItem)get_store().find_element_user(UPDATEITEM$6, i);
                if (target == null)
                {
                    // An indexed miss becomes an exception so callers never get null from this
                    // getter.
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
                // Returns 0 when there are none, and then every indexed update-item get or set
                // throws.
                return get_store().count_elements(UPDATEITEM$6);
            }
        }
        
        /**
         * Sets array of all "update-item" element
         */
        public void setUpdateItemArray(UpdateItemDocument.UpdateItem[] updateItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Bulk replacement of every update-item child in one locked call; the other child
                // lists are left alone.
                arraySetterHelper(updateItemArray, UPDATEITEM$6);
            }
        }
        
        /**
         * Sets ith "update-item" element
         */
        public void setUpdateItemArray(int i, UpdateItemDocument.UpdateItem updateItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItemDocument.UpdateItem target = null;
                // Requires an existing element at i; setting never appends.
                target = (UpdateItemDocument.UpdateItem)get_store().find_element_user(UPDATEITEM$6, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Only the content of the chosen update-item changes, not its position in the
                // list.
                target.set(updateItem);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "update-item" element
         */
        public UpdateItemDocument.UpdateItem insertNewUpdateItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItemDocument.UpdateItem target = null;
                // Inserts before the current element at i; that element and all later ones move up
                // by one index.
                target = (UpdateItemDocument.UpdateItem)get_store().insert_element_user(UPDATEITEM$6, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "update-item" element
         */
        public UpdateItemDocument.UpdateItem addNewUpdateItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                UpdateItemDocument.UpdateItem target = null;
                // Appends after the last update-item; pair with sizeOfUpdateItemArray to know its
                // index.
                target = (UpdateItemDocument.UpdateItem)get_store().add_element_user(UPDATEITEM$6);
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
                // Removing shifts later update-item indexes down by one.
                get_store().remove_element(UPDATEITEM$6, i);
            }
        }
        
        /**
         * Gets array of all "print-item" elements
         */
        public PrintItemDocument.PrintItem[] getPrintItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Only print-item children are gathered, in document order, whatever siblings lie
                // between them.
                get_store().find_all_element_users(PRINTITEM$8, targetList);
                PrintItemDocument.PrintItem[] result = new PrintItemDocument.PrintItem[targetList.size()];
                // The snapshot array does not grow or shrink with later changes to the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "print-item" element
         */
        public PrintItemDocument.PrintItem getPrintItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItemDocument.PrintItem target = null;
                // Position i counts print-item children alone: with children print-item,
                // remove-item, print-item, index 1 is the third child.
                target = (PrintItemDocument.PrintItem)get_store().find_element_user(PRINTITEM$8, i);
                if (target == null)
                {
                    // A missing index throws rather than returning null.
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
                // Upper bound, exclusive, for getPrintItemArray(int), setPrintItemArray(int, ...)
                // and removePrintItem.
                return get_store().count_elements(PRINTITEM$8);
            }
        }
        
        /**
         * Sets array of all "print-item" element
         */
        public void setPrintItemArray(PrintItemDocument.PrintItem[] printItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The helper from the base class replaces the print-item list as a whole with the
                // array's contents.
                arraySetterHelper(printItemArray, PRINTITEM$8);
            }
        }
        
        /**
         * Sets ith "print-item" element
         */
        public void setPrintItemArray(int i, PrintItemDocument.PrintItem printItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItemDocument.PrintItem target = null;
                // Find the current print-item at i before writing; nothing is created on a miss.
                target = (PrintItemDocument.PrintItem)get_store().find_element_user(PRINTITEM$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The content is copied into the found element, so the list keeps the same length.
                target.set(printItem);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "print-item" element
         */
        public PrintItemDocument.PrintItem insertNewPrintItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItemDocument.PrintItem target = null;
                // Insert at i among print-item elements; the new, empty element takes index i.
                target = (PrintItemDocument.PrintItem)get_store().insert_element_user(PRINTITEM$8, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "print-item" element
         */
        public PrintItemDocument.PrintItem addNewPrintItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintItemDocument.PrintItem target = null;
                // Append at the end of the print-item list.
                target = (PrintItemDocument.PrintItem)get_store().add_element_user(PRINTITEM$8);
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
                // Removal closes the gap, so each later print-item moves down one index.
                get_store().remove_element(PRINTITEM$8, i);
            }
        }
        
        /**
         * Gets array of all "remove-item" elements
         */
        public RemoveItemDocument.RemoveItem[] getRemoveItemArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers every remove-item child into the new list; none gives an empty list.
                get_store().find_all_element_users(REMOVEITEM$10, targetList);
                RemoveItemDocument.RemoveItem[] result = new RemoveItemDocument.RemoveItem[targetList.size()];
                // The array has exactly one slot per match, so toArray fills it without allocating
                // another.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "remove-item" element
         */
        public RemoveItemDocument.RemoveItem getRemoveItemArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItemDocument.RemoveItem target = null;
                // Indexed lookup among remove-item children only.
                target = (RemoveItemDocument.RemoveItem)get_store().find_element_user(REMOVEITEM$10, i);
                if (target == null)
                {
                    // Out-of-range access raises IndexOutOfBoundsException; for example, index 0
                    // throws on a template with no remove-item children.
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
                // Zero when the template has no remove-item children.
                return get_store().count_elements(REMOVEITEM$10);
            }
        }
        
        /**
         * Sets array of all "remove-item" element
         */
        public void setRemoveItemArray(RemoveItemDocument.RemoveItem[] removeItemArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // All remove-item children are made to match the given array in one call.
                arraySetterHelper(removeItemArray, REMOVEITEM$10);
            }
        }
        
        /**
         * Sets ith "remove-item" element
         */
        public void setRemoveItemArray(int i, RemoveItemDocument.RemoveItem removeItem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItemDocument.RemoveItem target = null;
                // An existing element at i is required; the list is not extended.
                target = (RemoveItemDocument.RemoveItem)get_store().find_element_user(REMOVEITEM$10, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Writes into the found element in place.
                target.set(removeItem);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "remove-item" element
         */
        public RemoveItemDocument.RemoveItem insertNewRemoveItem(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItemDocument.RemoveItem target = null;
                // With remove-item elements at 0, 1 and 2, inserting at 2 pushes the old index 2
                // to index 3.
                target = (RemoveItemDocument.RemoveItem)get_store().insert_element_user(REMOVEITEM$10, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "remove-item" element
         */
        public RemoveItemDocument.RemoveItem addNewRemoveItem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveItemDocument.RemoveItem target = null;
                // The new empty remove-item is appended after the last one of that name.
                target = (RemoveItemDocument.RemoveItem)get_store().add_element_user(REMOVEITEM$10);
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
                // Indexes after i drop by one once the element is gone.
                get_store().remove_element(REMOVEITEM$10, i);
            }
        }
        
        /**
         * Gets array of all "transaction" elements
         */
        public TransactionDocument.Transaction[] getTransactionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Transaction children are collected in document order.
                get_store().find_all_element_users(TRANSACTION$12, targetList);
                TransactionDocument.Transaction[] result = new TransactionDocument.Transaction[targetList.size()];
                // Returns a zero-length array, not null, when there are no transaction children.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "transaction" element
         */
        public TransactionDocument.Transaction getTransactionArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TransactionDocument.Transaction target = null;
                // i is counted only among transaction children, so other element kinds between
                // them do not shift it.
                target = (TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION$12, i);
                if (target == null)
                {
                    // An index with no element throws instead of yielding null.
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
                // Counts transaction children; indexes 0 to this value minus one are valid.
                return get_store().count_elements(TRANSACTION$12);
            }
        }
        
        /**
         * Sets array of all "transaction" element
         */
        public void setTransactionArray(TransactionDocument.Transaction[] transactionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Whole-list replacement of transaction children under one lock.
                arraySetterHelper(transactionArray, TRANSACTION$12);
            }
        }
        
        /**
         * Sets ith "transaction" element
         */
        public void setTransactionArray(int i, TransactionDocument.Transaction transaction)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TransactionDocument.Transaction target = null;
                // Must find an existing transaction at i; this setter does not append.
                target = (TransactionDocument.Transaction)get_store().find_element_user(TRANSACTION$12, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Position unchanged, content replaced.
                target.set(transaction);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "transaction" element
         */
        public TransactionDocument.Transaction insertNewTransaction(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TransactionDocument.Transaction target = null;
                // The transaction at i and every one after it move up by one to make room.
                target = (TransactionDocument.Transaction)get_store().insert_element_user(TRANSACTION$12, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "transaction" element
         */
        public TransactionDocument.Transaction addNewTransaction()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TransactionDocument.Transaction target = null;
                // The appended transaction gets the index equal to the old count.
                target = (TransactionDocument.Transaction)get_store().add_element_user(TRANSACTION$12);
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
                // Drop the element at i; later transactions renumber downward.
                get_store().remove_element(TRANSACTION$12, i);
            }
        }
        
        /**
         * Gets array of all "development-line" elements
         */
        public DevelopmentLineDocument.DevelopmentLine[] getDevelopmentLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Every development-line child goes into targetList in document order.
                get_store().find_all_element_users(DEVELOPMENTLINE$14, targetList);
                DevelopmentLineDocument.DevelopmentLine[] result = new DevelopmentLineDocument.DevelopmentLine[targetList.size()];
                // Fixed snapshot; later inserts do not appear in this array.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "development-line" element
         */
        public DevelopmentLineDocument.DevelopmentLine getDevelopmentLineArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DevelopmentLineDocument.DevelopmentLine target = null;
                // Lookup by position among development-line children only.
                target = (DevelopmentLineDocument.DevelopmentLine)get_store().find_element_user(DEVELOPMENTLINE$14, i);
                if (target == null)
                {
                    // No element at i means an exception rather than null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "development-line" element
         */
        public int sizeOfDevelopmentLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Exclusive bound for indexed development-line access.
                return get_store().count_elements(DEVELOPMENTLINE$14);
            }
        }
        
        /**
         * Sets array of all "development-line" element
         */
        public void setDevelopmentLineArray(DevelopmentLineDocument.DevelopmentLine[] developmentLineArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replace all development-line children with the array's contents.
                arraySetterHelper(developmentLineArray, DEVELOPMENTLINE$14);
            }
        }
        
        /**
         * Sets ith "development-line" element
         */
        public void setDevelopmentLineArray(int i, DevelopmentLineDocument.DevelopmentLine developmentLine)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DevelopmentLineDocument.DevelopmentLine target = null;
                // The element at i must already exist for the setter to work.
                target = (DevelopmentLineDocument.DevelopmentLine)get_store().find_element_user(DEVELOPMENTLINE$14, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Only that element's content changes.
                target.set(developmentLine);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "development-line" element
         */
        public DevelopmentLineDocument.DevelopmentLine insertNewDevelopmentLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DevelopmentLineDocument.DevelopmentLine target = null;
                // With one development-line, insertNewDevelopmentLine(0) places the new one first
                // and moves the old one to index 1.
                target = (DevelopmentLineDocument.DevelopmentLine)get_store().insert_element_user(DEVELOPMENTLINE$14, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "development-line" element
         */
        public DevelopmentLineDocument.DevelopmentLine addNewDevelopmentLine()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DevelopmentLineDocument.DevelopmentLine target = null;
                // Appended after the last development-line element.
                target = (DevelopmentLineDocument.DevelopmentLine)get_store().add_element_user(DEVELOPMENTLINE$14);
                return target;
            }
        }
        
        /**
         * Removes the ith "development-line" element
         */
        public void removeDevelopmentLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing index 0 of three leaves the former indexes 1 and 2 at 0 and 1.
                get_store().remove_element(DEVELOPMENTLINE$14, i);
            }
        }
        
        /**
         * Gets array of all "query-items" elements
         */
        public QueryItemsDocument.QueryItems[] getQueryItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects query-items children, keeping document order.
                get_store().find_all_element_users(QUERYITEMS$16, targetList);
                QueryItemsDocument.QueryItems[] result = new QueryItemsDocument.QueryItems[targetList.size()];
                // Zero-length when there are no query-items children.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "query-items" element
         */
        public QueryItemsDocument.QueryItems getQueryItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItemsDocument.QueryItems target = null;
                // The index counts only query-items elements.
                target = (QueryItemsDocument.QueryItems)get_store().find_element_user(QUERYITEMS$16, i);
                if (target == null)
                {
                    // A miss at i is raised as IndexOutOfBoundsException.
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
                // The number of query-items children, which bounds the indexed calls.
                return get_store().count_elements(QUERYITEMS$16);
            }
        }
        
        /**
         * Sets array of all "query-items" element
         */
        public void setQueryItemsArray(QueryItemsDocument.QueryItems[] queryItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The whole query-items list becomes the given array's contents.
                arraySetterHelper(queryItemsArray, QUERYITEMS$16);
            }
        }
        
        /**
         * Sets ith "query-items" element
         */
        public void setQueryItemsArray(int i, QueryItemsDocument.QueryItems queryItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItemsDocument.QueryItems target = null;
                // Finds the existing query-items at i; a miss throws below.
                target = (QueryItemsDocument.QueryItems)get_store().find_element_user(QUERYITEMS$16, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The existing element takes the argument's content and stays at i.
                target.set(queryItems);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "query-items" element
         */
        public QueryItemsDocument.QueryItems insertNewQueryItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItemsDocument.QueryItems target = null;
                // The new empty query-items lands at i, and the elements after it shift up.
                target = (QueryItemsDocument.QueryItems)get_store().insert_element_user(QUERYITEMS$16, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "query-items" element
         */
        public QueryItemsDocument.QueryItems addNewQueryItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                QueryItemsDocument.QueryItems target = null;
                // Appended as the last query-items element.
                target = (QueryItemsDocument.QueryItems)get_store().add_element_user(QUERYITEMS$16);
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
                // Subsequent query-items move down one index.
                get_store().remove_element(QUERYITEMS$16, i);
            }
        }
        
        /**
         * Gets array of all "remove-all-items" elements
         */
        public RemoveAllItemsDocument.RemoveAllItems[] getRemoveAllItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Every remove-all-items child is added to the list in document order.
                get_store().find_all_element_users(REMOVEALLITEMS$18, targetList);
                RemoveAllItemsDocument.RemoveAllItems[] result = new RemoveAllItemsDocument.RemoveAllItems[targetList.size()];
                // The presized array is filled in place.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "remove-all-items" element
         */
        public RemoveAllItemsDocument.RemoveAllItems getRemoveAllItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItemsDocument.RemoveAllItems target = null;
                // Position among remove-all-items children; remove-item siblings have a different
                // QName and are not counted.
                target = (RemoveAllItemsDocument.RemoveAllItems)get_store().find_element_user(REMOVEALLITEMS$18, i);
                if (target == null)
                {
                    // An out-of-range index throws.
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
                // Count of remove-all-items children only.
                return get_store().count_elements(REMOVEALLITEMS$18);
            }
        }
        
        /**
         * Sets array of all "remove-all-items" element
         */
        public void setRemoveAllItemsArray(RemoveAllItemsDocument.RemoveAllItems[] removeAllItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the entire remove-all-items list.
                arraySetterHelper(removeAllItemsArray, REMOVEALLITEMS$18);
            }
        }
        
        /**
         * Sets ith "remove-all-items" element
         */
        public void setRemoveAllItemsArray(int i, RemoveAllItemsDocument.RemoveAllItems removeAllItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItemsDocument.RemoveAllItems target = null;
                // Locate the element to overwrite; none at i ends in an exception.
                target = (RemoveAllItemsDocument.RemoveAllItems)get_store().find_element_user(REMOVEALLITEMS$18, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // In-place content replacement.
                target.set(removeAllItems);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "remove-all-items" element
         */
        public RemoveAllItemsDocument.RemoveAllItems insertNewRemoveAllItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItemsDocument.RemoveAllItems target = null;
                // Insert at i; previous elements from i onward move up by one.
                target = (RemoveAllItemsDocument.RemoveAllItems)get_store().insert_element_user(REMOVEALLITEMS$18, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "remove-all-items" element
         */
        public RemoveAllItemsDocument.RemoveAllItems addNewRemoveAllItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoveAllItemsDocument.RemoveAllItems target = null;
                // The new element is placed after the current last remove-all-items.
                target = (RemoveAllItemsDocument.RemoveAllItems)get_store().add_element_user(REMOVEALLITEMS$18);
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
                // Indexes after i shrink by one.
                get_store().remove_element(REMOVEALLITEMS$18, i);
            }
        }
        
        /**
         * Gets array of all "export-items" elements
         */
        public ExportItemsDocument.ExportItems[] getExportItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers export-items children in document order.
                get_store().find_all_element_users(EXPORTITEMS$20, targetList);
                ExportItemsDocument.ExportItems[] result = new ExportItemsDocument.ExportItems[targetList.size()];
                // Zero matches give an empty array.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "export-items" element
         */
        public ExportItemsDocument.ExportItems getExportItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItemsDocument.ExportItems target = null;
                // i is counted only among export-items elements.
                target = (ExportItemsDocument.ExportItems)get_store().find_element_user(EXPORTITEMS$20, i);
                if (target == null)
                {
                    // An indexed miss raises an exception rather than returning null.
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
                // Valid indexes are 0 to this count minus one.
                return get_store().count_elements(EXPORTITEMS$20);
            }
        }
        
        /**
         * Sets array of all "export-items" element
         */
        public void setExportItemsArray(ExportItemsDocument.ExportItems[] exportItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Bulk replacement of export-items children.
                arraySetterHelper(exportItemsArray, EXPORTITEMS$20);
            }
        }
        
        /**
         * Sets ith "export-items" element
         */
        public void setExportItemsArray(int i, ExportItemsDocument.ExportItems exportItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItemsDocument.ExportItems target = null;
                // The setter requires an export-items element already at i.
                target = (ExportItemsDocument.ExportItems)get_store().find_element_user(EXPORTITEMS$20, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the content while keeping its position.
                target.set(exportItems);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "export-items" element
         */
        public ExportItemsDocument.ExportItems insertNewExportItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItemsDocument.ExportItems target = null;
                // The new export-items goes in at i, pushing later ones up.
                target = (ExportItemsDocument.ExportItems)get_store().insert_element_user(EXPORTITEMS$20, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "export-items" element
         */
        public ExportItemsDocument.ExportItems addNewExportItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExportItemsDocument.ExportItems target = null;
                // Appended after the current last export-items.
                target = (ExportItemsDocument.ExportItems)get_store().add_element_user(EXPORTITEMS$20);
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
                // Export-items after i shift down by one.
                get_store().remove_element(EXPORTITEMS$20, i);
            }
        }
        
        /**
         * Gets array of all "import-items" elements
         */
        public ImportItemsDocument.ImportItems[] getImportItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects import-items children; the list stays empty when there are none.
                get_store().find_all_element_users(IMPORTITEMS$22, targetList);
                ImportItemsDocument.ImportItems[] result = new ImportItemsDocument.ImportItems[targetList.size()];
                // The snapshot array is independent of later list changes.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "import-items" element
         */
        public ImportItemsDocument.ImportItems getImportItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ImportItemsDocument.ImportItems target = null;
                // Position among import-items children only, not among export-items or other
                // siblings.
                target = (ImportItemsDocument.ImportItems)get_store().find_element_user(IMPORTITEMS$22, i);
                if (target == null)
                {
                    // A missing element at i is turned into IndexOutOfBoundsException.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "import-items" element
         */
        public int sizeOfImportItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Zero when none exist, so indexed import-items calls would throw.
                return get_store().count_elements(IMPORTITEMS$22);
            }
        }
        
        /**
         * Sets array of all "import-items" element
         */
        public void setImportItemsArray(ImportItemsDocument.ImportItems[] importItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the import-items children match the array as a whole.
                arraySetterHelper(importItemsArray, IMPORTITEMS$22);
            }
        }
        
        /**
         * Sets ith "import-items" element
         */
        public void setImportItemsArray(int i, ImportItemsDocument.ImportItems importItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ImportItemsDocument.ImportItems target = null;
                // Only an existing element can be overwritten here.
                target = (ImportItemsDocument.ImportItems)get_store().find_element_user(IMPORTITEMS$22, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Content replaced, position kept.
                target.set(importItems);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "import-items" element
         */
        public ImportItemsDocument.ImportItems insertNewImportItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ImportItemsDocument.ImportItems target = null;
                // Inserting at 0 on a list of two makes the old elements indexes 1 and 2.
                target = (ImportItemsDocument.ImportItems)get_store().insert_element_user(IMPORTITEMS$22, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "import-items" element
         */
        public ImportItemsDocument.ImportItems addNewImportItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ImportItemsDocument.ImportItems target = null;
                // The appended element's index equals the prior size.
                target = (ImportItemsDocument.ImportItems)get_store().add_element_user(IMPORTITEMS$22);
                return target;
            }
        }
        
        /**
         * Removes the ith "import-items" element
         */
        public void removeImportItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later import-items are renumbered downward.
                get_store().remove_element(IMPORTITEMS$22, i);
            }
        }
        
        /**
         * Gets array of all "print-ddl" elements
         */
        public PrintDdlDocument.PrintDdl[] getPrintDdlArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Every print-ddl child is gathered in document order.
                get_store().find_all_element_users(PRINTDDL$24, targetList);
                PrintDdlDocument.PrintDdl[] result = new PrintDdlDocument.PrintDdl[targetList.size()];
                // Presized array filled by toArray; empty when there are no matches.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "print-ddl" element
         */
        public PrintDdlDocument.PrintDdl getPrintDdlArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintDdlDocument.PrintDdl target = null;
                // Index among print-ddl children alone; print-item siblings are not counted.
                target = (PrintDdlDocument.PrintDdl)get_store().find_element_user(PRINTDDL$24, i);
                if (target == null)
                {
                    // No print-ddl at i means an exception.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "print-ddl" element
         */
        public int sizeOfPrintDdlArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Exclusive upper bound for print-ddl indexes.
                return get_store().count_elements(PRINTDDL$24);
            }
        }
        
        /**
         * Sets array of all "print-ddl" element
         */
        public void setPrintDdlArray(PrintDdlDocument.PrintDdl[] printDdlArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replace the full print-ddl list at once.
                arraySetterHelper(printDdlArray, PRINTDDL$24);
            }
        }
        
        /**
         * Sets ith "print-ddl" element
         */
        public void setPrintDdlArray(int i, PrintDdlDocument.PrintDdl printDdl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintDdlDocument.PrintDdl target = null;
                // Setting needs an existing element at i.
                target = (PrintDdlDocument.PrintDdl)get_store().find_element_user(PRINTDDL$24, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Writes new content into that element without moving it.
                target.set(printDdl);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "print-ddl" element
         */
        public PrintDdlDocument.PrintDdl insertNewPrintDdl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintDdlDocument.PrintDdl target = null;
                // New empty print-ddl at i; elements from i onward shift up.
                target = (PrintDdlDocument.PrintDdl)get_store().insert_element_user(PRINTDDL$24, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "print-ddl" element
         */
        public PrintDdlDocument.PrintDdl addNewPrintDdl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PrintDdlDocument.PrintDdl target = null;
                // Appended after the last print-ddl.
                target = (PrintDdlDocument.PrintDdl)get_store().add_element_user(PRINTDDL$24);
                return target;
            }
        }
        
        /**
         * Removes the ith "print-ddl" element
         */
        public void removePrintDdl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removal pulls later print-ddl elements down one index.
                get_store().remove_element(PRINTDDL$24, i);
            }
        }
        
        /**
         * Gets array of all "dump-caches" elements
         */
        public DumpCachesDocument.DumpCaches[] getDumpCachesArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects dump-caches children in document order.
                get_store().find_all_element_users(DUMPCACHES$26, targetList);
                DumpCachesDocument.DumpCaches[] result = new DumpCachesDocument.DumpCaches[targetList.size()];
                // The array reflects this moment only.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "dump-caches" element
         */
        public DumpCachesDocument.DumpCaches getDumpCachesArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches target = null;
                // The index is counted among dump-caches elements only.
                target = (DumpCachesDocument.DumpCaches)get_store().find_element_user(DUMPCACHES$26, i);
                if (target == null)
                {
                    // Out of range raises an exception instead of returning null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "dump-caches" element
         */
        public int sizeOfDumpCachesArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The number of dump-caches children.
                return get_store().count_elements(DUMPCACHES$26);
            }
        }
        
        /**
         * Sets array of all "dump-caches" element
         */
        public void setDumpCachesArray(DumpCachesDocument.DumpCaches[] dumpCachesArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Whole-list replacement for dump-caches.
                arraySetterHelper(dumpCachesArray, DUMPCACHES$26);
            }
        }
        
        /**
         * Sets ith "dump-caches" element
         */
        public void setDumpCachesArray(int i, DumpCachesDocument.DumpCaches dumpCaches)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches target = null;
                // Must find the dump-caches at i before writing.
                target = (DumpCachesDocument.DumpCaches)get_store().find_element_user(DUMPCACHES$26, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Content replaced in place.
                target.set(dumpCaches);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "dump-caches" element
         */
        public DumpCachesDocument.DumpCaches insertNewDumpCaches(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches target = null;
                // Insert at i, shifting the rest up.
                target = (DumpCachesDocument.DumpCaches)get_store().insert_element_user(DUMPCACHES$26, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "dump-caches" element
         */
        public DumpCachesDocument.DumpCaches addNewDumpCaches()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DumpCachesDocument.DumpCaches target = null;
                // Added as the last dump-caches.
                target = (DumpCachesDocument.DumpCaches)get_store().add_element_user(DUMPCACHES$26);
                return target;
            }
        }
        
        /**
         * Removes the ith "dump-caches" element
         */
        public void removeDumpCaches(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Subsequent indexes drop by one.
                get_store().remove_element(DUMPCACHES$26, i);
            }
        }
        
        /**
         * Gets array of all "load-items" elements
         */
        public LoadItemsDocument.LoadItems[] getLoadItemsArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The final child kind, load-items, collected in document order.
                get_store().find_all_element_users(LOADITEMS$28, targetList);
                LoadItemsDocument.LoadItems[] result = new LoadItemsDocument.LoadItems[targetList.size()];
                // An empty template yields a zero-length array here.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "load-items" element
         */
        public LoadItemsDocument.LoadItems getLoadItemsArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItemsDocument.LoadItems target = null;
                // Position i among load-items elements only.
                target = (LoadItemsDocument.LoadItems)get_store().find_element_user(LOADITEMS$28, i);
                if (target == null)
                {
                    // A miss at i throws, as with every other indexed getter in this class.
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
                // Count of load-items children; it bounds the indexed calls.
                return get_store().count_elements(LOADITEMS$28);
            }
        }
        
        /**
         * Sets array of all "load-items" element
         */
        public void setLoadItemsArray(LoadItemsDocument.LoadItems[] loadItemsArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces every load-items child with the given array's contents.
                arraySetterHelper(loadItemsArray, LOADITEMS$28);
            }
        }
        
        /**
         * Sets ith "load-items" element
         */
        public void setLoadItemsArray(int i, LoadItemsDocument.LoadItems loadItems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItemsDocument.LoadItems target = null;
                // An existing load-items at i is required; no append happens.
                target = (LoadItemsDocument.LoadItems)get_store().find_element_user(LOADITEMS$28, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites that element's content, keeping its index.
                target.set(loadItems);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "load-items" element
         */
        public LoadItemsDocument.LoadItems insertNewLoadItems(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItemsDocument.LoadItems target = null;
                // With load-items at 0 and 1, inserting at 1 moves the old index 1 to index 2.
                target = (LoadItemsDocument.LoadItems)get_store().insert_element_user(LOADITEMS$28, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "load-items" element
         */
        public LoadItemsDocument.LoadItems addNewLoadItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                LoadItemsDocument.LoadItems target = null;
                // Appended after the last load-items; its index is the old size.
                target = (LoadItemsDocument.LoadItems)get_store().add_element_user(LOADITEMS$28);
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
                // Later load-items shift down by one, so remove from the highest index first when
                // clearing several.
                get_store().remove_element(LOADITEMS$28, i);
            }
        }
    }
}
