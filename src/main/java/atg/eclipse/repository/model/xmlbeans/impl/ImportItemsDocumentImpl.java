package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.AddItemDocument;
import atg.eclipse.repository.model.xmlbeans.ImportItemsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly one element and
 * which documents must abide by.
 * Provides methods to access the root element of this document.
 * Documents must have exactly one element which must be non-nillable.
 *
 * @exclude
 */
public class ImportItemsDocumentImpl extends XmlComplexContentImpl implements
    ImportItemsDocument
{
  /**
   * Unqualified name, so only an import-items element with no namespace matches.
   */
  private static final QName IMPORTITEMS$0 =
      new QName("", "import-items");
  
  /**
   * Constructor
   * 
   * @param SchemaType
   */
  public ImportItemsDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Returns the &lt;import-items&gt; element in DOM.
   * 
   * @return ImportItems
   */
  public ImportItemsDocument.ImportItems getImportItems()
  {
    synchronized (monitor())
    {
      check_orphaned();
      ImportItems target = null;
      // The first import-items element, or null when the document has none.
      target = (ImportItems) get_store().find_element_user(IMPORTITEMS$0,
          0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * Sets the &lt;import-items&gt; element to the DOM.
   * 
   * @param ImportItems
   *           importItems
   */
  public void setImportItems(ImportItemsDocument.ImportItems importItems)
  {
    synchronized (monitor())
    {
      check_orphaned();
      ImportItems target = null;
      target = (ImportItems) get_store().find_element_user(IMPORTITEMS$0,
          0);
      // Reuse an existing element, so repeated calls overwrite it instead of adding a second root.
      if (target == null)
      {
        target = (ImportItems) get_store().add_element_user(IMPORTITEMS$0);
      }
      target.set(importItems);
    }
  }
  
  /**
   * Appends and returns a new empty &lt;import-items&gt; element in DOM.
   * 
   * @return ImportItems
   */
  public ImportItemsDocument.ImportItems addNewImportItems()
  {
    synchronized (monitor())
    {
      check_orphaned();
      ImportItems target = null;
      // Appends every time. If import-items already exists, the document then holds two, unlike
      // setImportItems.
      target = (ImportItems) get_store().add_element_user(IMPORTITEMS$0);
      return target;
    }
  }
  
  /**
   * An XML import-items.
   * 
   * This is a complex type.
   */
  public static class ImportItemsImpl extends XmlComplexContentImpl implements
      ImportItems
  {
    /**
     * Unqualified name. add-item may repeat and is handled as an indexed list.
     */
    private static final QName ADDITEM$0 = new QName("", "add-item");
    
    /**
     * Constructor
     * 
     * @param SchemaType
     */
    public ImportItemsImpl(SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Gets array of all "add-item" elements
     */
    public AddItemDocument.AddItem[] getAddItemArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        List targetList = new ArrayList();
        // Gathers every add-item in document order. With none, the result is a zero-length array,
        // not null.
        get_store().find_all_element_users(ADDITEM$0, targetList);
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
        // Null past the end is reported as IndexOutOfBoundsException. With three items, index 3
        // throws.
        target = (AddItemDocument.AddItem) get_store().find_element_user(
            ADDITEM$0, i);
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
        return get_store().count_elements(ADDITEM$0);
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
        // arraySetterHelper makes the add-item list match the array, adding or removing elements
        // where the lengths differ.
        arraySetterHelper(addItemArray, ADDITEM$0);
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
        target = (AddItemDocument.AddItem) get_store().find_element_user(
            ADDITEM$0, i);
        // Replaces only an existing entry and never grows the list. Use addNewAddItem or
        // insertNewAddItem for a new position.
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        // Copies the given item's contents into the element already in the list.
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
        // Inserts before the current ith item and shifts the rest up. The returned element is
        // empty until filled.
        target = (AddItemDocument.AddItem) get_store().insert_element_user(
            ADDITEM$0, i);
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
        target = (AddItemDocument.AddItem) get_store().add_element_user(
            ADDITEM$0);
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
        // Later items shift down by one, so indexes held by callers past i now point one item
        // further.
        get_store().remove_element(ADDITEM$0, i);
      }
    }
  }
}
