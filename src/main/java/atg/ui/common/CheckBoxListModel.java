package atg.ui.common;

import java.util.Set;

import javax.swing.ListModel;

/**
 * The data model for the CheckBoxList class.
 *
 */
public
interface CheckBoxListModel extends ListModel {
  /**
   * As an interface field this is implicitly constant and is inherited by every model
   * implementation.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CheckBoxListModel.java#2 $$Change: 768621 $";

  /**
   * Returns all the checked items.
   */

  public Set getCheckedItems();
  
  /**
   * Toggles checked state for an item.
   */

  public void toggleChecked(int item);
}
