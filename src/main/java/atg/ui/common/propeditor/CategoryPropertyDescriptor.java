package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

import java.text.CollationKey;

/**
 * Describes a fake property for a category row in the property editor table.
 *
 */
public class CategoryPropertyDescriptor
  extends DynamicPropertyDescriptor
  implements Comparable
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/CategoryPropertyDescriptor.java#2 $$Change: 768621 $";

  
  //-------------------------------------
  // Members
  //-------------------------------------
  CollationKey collationKey;
  /**
   * Not final. The table model lowers it to -1 after construction, and that change affects later
   * sorting.
   */
  int priority;
  
  //-------------------------------------
  // Constructors
  //-------------------------------------

  //----------------------------------------------------------------------------------
  // Method:	Constructor
  // Descr:	Makes sure the correct name, type and access flags are set.
  // Params:	pCategory - The category name.
  // 		pPriority - The sort priority of the category.
  //----------------------------------------------------------------------------------
  CategoryPropertyDescriptor (String pCategory, int pPriority)
  {
    super (pCategory);
    setPropertyType (String.class);
    setReadable (true);
    // Read-only String pseudo-property, so the category row never accepts edits.
    setWritable (false);
  
    // Uses the model's primary-strength collator, so category names order by the client locale,
    // ignoring case and accents.
    collationKey = CategorizedDynamicBeanTableModel.COLLATOR.getCollationKey (pCategory);
    priority = pPriority;
  }
  
  //-----------------------------------------------------------------------------
  // Method:    compareTo
  // Descr:     Sort by priority then category name.
  // Params:    o - The other descriptor (must be CategoryPropertyDescriptor).
  // Returns:   <0, 0 or >0.
  //-----------------------------------------------------------------------------
  public int compareTo (Object o)
  {
    CategoryPropertyDescriptor cpd = (CategoryPropertyDescriptor)o;
  
    // Lower priority sorts first, and equal priorities fall back to the category name.
    if (priority < cpd.priority)
    {
      return -1;
    }
    else if (priority > cpd.priority)
    {
      return 1;
    }
    return collationKey.compareTo (cpd.collationKey);
  }
  
}
