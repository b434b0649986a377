package atg.ui.common;

/**
 * This generic implementation of the CheckBoxListItem interface
 * can be used by all component which make use of check boxes.
 **/

public class GenericCheckBoxListItem implements CheckBoxListItem
{
  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * The class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/GenericCheckBoxListItem.java#2 $$Change: 768621 $";


  /**
   * The label displayed next to the check box.
   **/
  private  String mLabel;

  /**
   * The check state of this list item.
   **/
  private  boolean mChecked;

  /**
   * The enabled state of this list item.
   **/
  private  boolean mEnabled;
  
  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * This construtor takes the label of this list item.
   *
   * The check mState of this list item is set to false and the enabled
   * mState is set to true.
   *
   * @param label The label of this listItem.
   **/
  public GenericCheckBoxListItem(String label)
  {
    this(label, false, true);
  }  

  /**
   * This constructor takes the label and the checked
   * mState of this list item. 
   *
   * The enabled mState is set to true.
   *
   * @param label The label of this listItem.
   * @param checked The check state.
   **/
  public GenericCheckBoxListItem(String label, boolean checked)
  {
    this(label, checked, true);
  }  

  /**
   * This constructor takes the label, the checked mState and the enabled
   * mState of this list item. 
   *
   * @param label The label of this listItem.
   * @param checked The check state.
   * @param enabled The enabled state.
   **/
  public GenericCheckBoxListItem(String label, boolean checked, boolean enabled)
  {
    // Values are stored as given; a null label is accepted.
    mLabel = label;
    mChecked = checked;
    mEnabled = enabled;
  }

  //-------------------------------------
  // public methods
  //-------------------------------------
  
  /**
   * The get method for the label.
   * @return The label of this list item.
   **/
  public String getLabel()
  {
    return mLabel;
  }
  
  /**
   * The set method for the label.
   * @param label The new ilabel for this list item.
   **/
  public void setLabel(String label)
  {
    mLabel = label;
  }
  
  /**
   * Returns the check mState of this list item.
   *
   * @return <code>true</code> if this list item is checked, <code>false</code> otherwise.
   **/
  public boolean isChecked()
  {
    return mChecked;
  }
  
  /**
   * Sets the checked mState of this list item.
   *
   * @param checked The checked mState for this list item. If set <code>true</code>
   *  this list item will be checked.
   **/
  public void setChecked(boolean checked)
  {
    // Does not consult mEnabled, so a disabled item can still change state here.
    mChecked = checked;
  }
 
  /**
   * Toggels the checked mState of this list item.
   **/
  public void toggleChecked()
  {
    // Flips regardless of the enabled state; code that honours disabled items must test isEnabled
    // first.
    mChecked = !mChecked;
  }
 
  /**
   * Returns the enabled mState of this list item.
   *
   * @return <code>true</code> if this list item is enabled, <code>false</code> otherwise.
   **/
  public boolean isEnabled()
  {
    return mEnabled;
  }
  
  /**
   * Sets the enabled mState of this list item.
   *
   * @param enabled The enabled mState for this list item. If set <code>true</code>
   *  this list item will be enabled.
   **/
  public void setEnabled(boolean enabled)
  {
    // Enabled and checked states are independent; disabling keeps the current check state.
    mEnabled = enabled;
  }
}
