package atg.ui.repository;

import atg.core.util.StringUtils;
import atg.ui.common.DevComboBox;
import atg.ui.common.FontUtilities;
import atg.ui.common.model.ProjectModel;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A widget to display the available groups from a repository.
 * 
 **/

public class GroupComboBox extends DevComboBox implements GroupDisplayComponent
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/GroupComboBox.java#2 $$Change: 768647 $";

  /**
   * this function does nothing OOTB.
   */
  public void initialize(ProjectModel pModel, String pRepName)
  {
  }

  /**
   * this function returns true
   */
  public boolean refreshOnInitialization()
  {
    return true;
  }

  /**
   * Sets the selected item to the given value.
   */
  public void setGroupName(String pGroupName)
  {
    // The probe item carries only a group name. It matches a list entry through GroupItem.equals,
    // which compares group names, so no display name is needed.
    setSelectedItem(new GroupItem(null, pGroupName));
  }

  /**
   * Returns the selected groupname.
   */
  public String getGroupName()
  {
    Object obj = getSelectedItem();
    if (obj instanceof GroupItem)
      return ((GroupItem)obj).getGroup();
    // The result is null when nothing is selected or the selection is not a GroupItem.
    return null;
  }

  /**
   *  Constructor
   */
  public GroupComboBox()
  {
    setFont(FontUtilities.getDefaultFont());
  }


  /**
   * Takes in comma separated list of display name:group name pairs.
   * @param pGroups comma separated list of display name:group name pairs.
   */
  public void setGroups(String pGroups)
  {
    Vector items = new Vector();
    // For example, "Admins:admin,Users:user" gives two items. An entry without a colon is skipped,
    // and a null token list gives an empty model.
    Vector groupStrings = StringUtils.tokenizer(pGroups, ",");
    
    for (int i = 0; groupStrings != null && i < groupStrings.size(); i++) {
      String nameAndGroup = (String) groupStrings.elementAt(i);
      String[] splitStr = StringUtils.splitStringAtCharacter(nameAndGroup, 
          ':');
        
      if (splitStr != null && splitStr.length> 1)
        items.addElement(new GroupItem(splitStr[0],splitStr[1]));
    }
    
    // The whole model is replaced, so any earlier selection is dropped.
    setModel(new DefaultComboBoxModel(items));
  }
  
  class GroupItem
  {
    String mDisplayName;
    String mGroupName;

    public GroupItem(String pDisplayName, String pGroup)
    {
      mDisplayName = pDisplayName;
      mGroupName = pGroup;
    }
    
    /**
     *  Return the display name of this item
     */
    public String toString()
    {
      // The combo box shows the display name, which is null for items made by setGroupName.
      return mDisplayName;
    }
    
    /**
     *  Gets the group name of this item's group.
     */
    public String getGroup()
    {
      return mGroupName;
    }
    
    /**
     * True if the items are equal. Two items are considered equal
     * if their group name is equal.
     */
    public boolean equals(Object obj)
    {
      // Items with the same non-null group name are equal whatever their display names. A null
      // group falls back to identity.
      if (obj instanceof GroupItem && 
            getGroup() != null && getGroup().equals(((GroupItem)obj).getGroup()))
          return true;
      
      return super.equals(obj);
    }
    
  }
}
