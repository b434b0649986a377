package atg.ui.common;

/**
 * An item of a CheckBoxList.
 *
 */
public
interface CheckBoxListItem {
  /**
   * Fields of an interface are implicitly static and final, so every implementing class inherits
   * this constant.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CheckBoxListItem.java#2 $$Change: 768621 $";

  /**
   * Returns the label of the item.
   */

  public String getLabel();
  
  /**
   * Returns whether the check box of this item is checked.
   */
  
  public boolean isChecked();
  
  /**
   * Toggles checked state of the check box for this item.
   */
  
  public void toggleChecked();
  
  /**
   * Returns whether this item is enabled.
   */
  
  public boolean isEnabled();
}
