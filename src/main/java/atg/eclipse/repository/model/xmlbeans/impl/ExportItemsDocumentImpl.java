package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.ExportItemsDocument;
import atg.eclipse.repository.model.xmlbeans.Flag;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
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
public class ExportItemsDocumentImpl extends XmlComplexContentImpl implements ExportItemsDocument
{
  /**
   * The root element has an empty namespace URI, so every lookup and insert in this class matches
   * only an unqualified export-items element.
   */
  private static final QName EXPORTITEMS$0 =
      new QName("", "export-items");
  
  /**
   * Constructor
   * 
   * @param SchemaType
   */
  public ExportItemsDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Returns the &lt;export-items&gt; element in DOM.
   * 
   * @return 
   *         Export Item element
   */
  public ExportItemsDocument.ExportItems getExportItems()
  {
    // Holds the monitor shared by the whole document, so the find and any later add run as one
    // step. check_orphaned rejects use of an object already removed from its document.
    synchronized (monitor())
    {
      check_orphaned();
      ExportItems target = null;
      // Index 0 picks the first export-items element. Null means the document has none yet.
      target = (ExportItems) get_store()
          .find_element_user(EXPORTITEMS$0, 0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * Sets the &lt;export-items&gt; element to the provides value in DOM.
   * 
   * @param 
   *       Export Item
   */
  public void setExportItems(ExportItemsDocument.ExportItems exportItems)
  {
    synchronized (monitor())
    {
      check_orphaned();
      ExportItems exItems = null;
      // Reuse an existing element, so repeated calls overwrite it instead of adding a second root.
      exItems = (ExportItems) get_store().find_element_user(EXPORTITEMS$0,
          0);
      if (exItems == null)
      {
        exItems = (ExportItems) get_store().add_element_user(EXPORTITEMS$0);
      }
      // Copies the contents of the given object into the element held by this document.
      exItems.set(exportItems);
    }
  }
  
  /**
   * Appends and returns a new empty &lt;export-items&gt; element in DOM.
   * 
   * @return 
   *         Export Items
   */
  public ExportItemsDocument.ExportItems addNewExportItems()
  {
    synchronized (monitor())
    {
      check_orphaned();
      ExportItems target = null;
      // Appends every time. If an export-items element already exists, this leaves two of them,
      // unlike setExportItems.
      target = (ExportItems) get_store()
          .add_element_user(EXPORTITEMS$0);
      return target;
    }
  }
  
  /**
   * An XML export-items.
   * 
   * This is a complex type.
   */
  public static class ExportItemsImpl extends XmlComplexContentImpl implements
      ExportItems
  {
    /**
     * Both attribute names are unqualified.
     */
    private static final QName ITEMDESCRIPTORS$0 =
        new QName("", "item-descriptors");
    private static final QName SKIPREFERENCES$2 =
        new QName("", "skip-references");
    
    /**
     * Constructor
     * 
     * @param SchemaType
     */
    public ExportItemsImpl(SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Gets the "item-descriptors" Attributes.
     */
    public XmlAnySimpleType getItemDescriptors()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlAnySimpleType target = null;
        // Null when the attribute is absent. Unlike skip-references, no schema default is applied
        // here.
        target = (XmlAnySimpleType) get_store()
            .find_attribute_user(ITEMDESCRIPTORS$0);
        if (target == null)
        {
          return null;
        }
        return target;
      }
    }
    
    /**
     * True if has "item-descriptors" Attributes exists or not.
     */
    public boolean isSetItemDescriptors()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Tests presence only and never reads the attribute's value.
        return get_store().find_attribute_user(
            ITEMDESCRIPTORS$0) != null;
      }
    }
    
    /**
     * Sets the "item-descriptors" Attributes.
     */
    public void setItemDescriptors(XmlAnySimpleType itemDescriptors)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlAnySimpleType target = null;
        target = (XmlAnySimpleType) get_store()
            .find_attribute_user(ITEMDESCRIPTORS$0);
        // Create the attribute on the first set, so one call works whether or not it already
        // exists.
        if (target == null)
        {
          target = (XmlAnySimpleType) get_store().add_attribute_user(
              ITEMDESCRIPTORS$0);
        }
        target.set(itemDescriptors);
      }
    }
    
    /**
     * Adds and returns of "item-descriptors" Attributes.
     */
    public XmlAnySimpleType addNewItemDescriptors()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlAnySimpleType target = null;
        // Adds the attribute without checking for an existing one, unlike setItemDescriptors.
        target = (XmlAnySimpleType) get_store()
            .add_attribute_user(ITEMDESCRIPTORS$0);
        return target;
      }
    }
    
    /**
     * Unsets the "item-descriptors" Attributes.
     */
    public void unsetItemDescriptors()
    {
      synchronized (monitor())
      {
        check_orphaned();
        get_store().remove_attribute(ITEMDESCRIPTORS$0);
      }
    }
    
    /**
     * Gets the "skip-references" Attributes.
     */
    public Flag.Enum getSkipReferences()
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store()
            .find_attribute_user(SKIPREFERENCES$2);
        if (target == null)
        {
          // When the attribute is absent, fall back to the schema-declared default. The getter can
          // therefore return a value while isSetSkipReferences is false.
          target = (SimpleValue) get_default_attribute_value(SKIPREFERENCES$2);
        }
        // Reached only when the attribute is missing and the schema gives no default.
        if (target == null)
        {
          return null;
        }
        return (Flag.Enum) target.getEnumValue();
      }
    }
    
    /**
     * Give XML value of "skip-references" Attributes.
     */
    public Flag xgetSkipReferences()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Flag target = null;
        target = (Flag) get_store().find_attribute_user(
            SKIPREFERENCES$2);
        if (target == null)
        {
          // Same default fallback as getSkipReferences, returned as the typed Flag value.
          target = (Flag) get_default_attribute_value(SKIPREFERENCES$2);
        }
        return target;
      }
    }
    
    /**
     * True if has "skip-references" Attributes exists or not.
     */
    public boolean isSetSkipReferences()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // True only for an attribute actually written in the document. A schema default does not
        // count.
        return get_store().find_attribute_user(SKIPREFERENCES$2) != null;
      }
    }
    
    /**
     * Sets the "skip-references" Attributes.
     */
    public void setSkipReferences(Flag.Enum skipReferences)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store()
            .find_attribute_user(SKIPREFERENCES$2);
        if (target == null)
        {
          // Create on the first set; later calls replace the enum value in place.
          target = (SimpleValue) get_store().add_attribute_user(
              SKIPREFERENCES$2);
        }
        target.setEnumValue(skipReferences);
      }
    }
    
    /**
     * Sets the (XmlObject) "skip-references" Attributes.
     */
    public void xsetSkipReferences(Flag skipReferences)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Flag target = null;
        target = (Flag) get_store().find_attribute_user(
            SKIPREFERENCES$2);
        if (target == null)
        {
          target = (Flag) get_store().add_attribute_user(
              SKIPREFERENCES$2);
        }
        target.set(skipReferences);
      }
    }
    
    /**
     * Unset(XmlObject) "skip-references" Attributes.
     */
    public void unsetSkipReferences()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // After removal, both getters report the schema default again, if the schema declares one.
        get_store().remove_attribute(SKIPREFERENCES$2);
      }
    }
  }
}
