package atg.ui.repository;

import atg.security.StandardAccessRights;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.propeditor.CategorizedDynamicBeanTableModel;
import atg.ui.repository.model.RepositoryItemState;

/**
 * This is an extension of ui components CategorizedDynamicBeanTableModel that supports repository
 * items.  Write access to properties is determined from the RepositoryItemState of the bean.
 *
 **/

public class CategorizedRepositoryItemTableModel extends CategorizedDynamicBeanTableModel
{
  //-------------------------------------
  // class variables
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/CategorizedRepositoryItemTableModel.java#2 $$Change: 768647 $";

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Initializing constructor.
   *
   * @param pBean the object's dynamic bean
   * @param pFilter determines the properties that will be displayed
   */
  public CategorizedRepositoryItemTableModel(Object pBean, PropertyFilter pFilter)
  {
    super(pBean, pFilter);
  }

  /**
   * Get whether or not a property value is read only. Read only implies
   * that you can't edit a cell, isEditable will return false.
   *
   * @param pRowIndex the index of property within the filtered property list.
   * @param pColumnIndex the index of the column (0 = property names, 1 = property values).
   *
   * @return true if the cell is read only and false otherwise.
   */
  public boolean isReadOnly(int pRowIndex, int pColumnIndex)
  {
    // Either condition alone makes the cell read only: the base model's rule, or missing write
    // access to the row's property.
    return (super.isReadOnly(pRowIndex, pColumnIndex) ||
          !hasWriteAccess(getPropertyName(pRowIndex, pColumnIndex)));
  }

  private boolean hasWriteAccess(String pName)
  {
    // The default is writable. Only a RepositoryItemState bean can withhold write access, and it
    // does so per property name.
    boolean hasWriteAccess = true;
    Object obj = getBean();
    if (obj != null && (obj instanceof RepositoryItemState)) {
      RepositoryItemState ris = (RepositoryItemState) obj;
      hasWriteAccess = ris.hasPropertyAccess(pName, StandardAccessRights.WRITE);
    }
    return hasWriteAccess;
  }

}
