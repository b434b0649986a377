package atg.ui.repository;

import atg.security.StandardAccessRights;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.propeditor.MultipleDynamicBeanTableModel;
import atg.ui.repository.model.RepositoryItemState;

/**
 * This is a specialization of the MultipleDynamicBeanTableModel to edit multiple
 * RepositoryItem beans in a repository editor
 **/

public class MultipleRepositoryItemTableModel extends MultipleDynamicBeanTableModel
{

  //-------------------------------------
  // member variables
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MultipleRepositoryItemTableModel.java#2 $$Change: 768647 $";
  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Initializes a new MultipleRepositoryItemTableModel with no property filter
   * and writable property editors.
   **/
   public MultipleRepositoryItemTableModel() {
     this(null, false);
   }

  /**
   * Initializes a new MultipleRepositoryItemTableModel with
   * writable property editors and the specified PropertyFilter
   **/
   public MultipleRepositoryItemTableModel(PropertyFilter pFilter) {
     this(pFilter, false);
   }

   /**
    * Initializes a new MultipleRepositoryItemTableModel with
    * the specified PropertyFilter and display-only flag
    **/
  public MultipleRepositoryItemTableModel(PropertyFilter pFilter, boolean pDisplayOnly) {
    super(pFilter, pDisplayOnly);
  }

  //-------------------------------------
  // helper methods
  //-------------------------------------

  public boolean isCellEditable(int pRowIndex, int pColumnIndex) 
  {
    // A cell is editable only when the base model allows it and the row's item grants write access
    // both to the item as a whole and to this column's property.
    return super.isCellEditable(pRowIndex, pColumnIndex) && 
           hasWriteAccess(getBean(pRowIndex), getColumnPropertyName(pColumnIndex));
  }

  
  public boolean isReadOnly(int pRowIndex, int pColumnIndex)
  {
    // Mirrors isCellEditable with the logic inverted, so a cell is never both editable and
    // read-only.
    return super.isReadOnly(pRowIndex, pColumnIndex) || 
           !hasWriteAccess(getBean(pRowIndex), getColumnPropertyName(pColumnIndex));
  }

  private boolean hasWriteAccess(Object pBean, String pName) 
  {
    boolean hasWriteAccess = true;
    // Only RepositoryItemState beans are checked. Any other bean, or null, counts as writable.
    if (pBean != null && pBean instanceof RepositoryItemState) {
      RepositoryItemState ris = (RepositoryItemState)pBean;
      hasWriteAccess = ris.hasAccess(StandardAccessRights.WRITE) &&
                            ris.hasPropertyAccess(pName,StandardAccessRights.WRITE);
    } 
    
    return hasWriteAccess;
  }
  
}
