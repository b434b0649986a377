package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.targeting.rules.RuleTree;
import atg.ui.bizui.ruleeditor.Item;
import atg.ui.bizui.ruleeditor.TargetingRolePicker;

import java.util.NoSuchElementException;

/**
 * A class for enumerating the roles associated with the
 * people specified in a <code>RuleTree</code> object.
 **/
class ContentRoleEnumeration
  extends GroupEnumeration
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentRoleEnumeration.java#2 $$Change: 768647 $";
  
  /**
   * Create a role enumeration object for the specified model
   * and rule tree.
   **/
  ContentRoleEnumeration(DynamicContentModel pModel, RuleTree pRuleTree)
  {
    super(pModel, pRuleTree);
    // Names are filled during construction, so mGroupNames and mLength are set before any
    // nextElement call.
    populateRoles();
  }

  /**
   * Return the next element in the enumeration as an <code>Object</code>.
   * ( Overrides <code>GroupEnumeration</code>!)
   **/
  public Object nextElement()
    throws NoSuchElementException
  {
    // The index advances only after the name is read, so a failed read leaves the position
    // unchanged.
    String name = getGroupName(mNextIndex);
    mNextIndex++;
    return name;
  }

  /**
   * Initialize mGroupNames with the display values of the role-picked
   * items of the rule tree.
   **/
  void populateRoles()
  {
    // The names are the items' display values, in the order getRolePickedItems returns them.
    Item[] items = TargetingRolePicker.getRolePickedItems(mRuleTree, true);

    mGroupNames = new String[items.length];
    for (int n=0; n<items.length; n++) {
      mGroupNames[n] = items[n].getDisplayValue();
    }
    // Repopulating restarts the enumeration at the first role, and the length follows the new
    // array.
    mNextIndex = 0;
    mLength = mGroupNames.length;
  }


  /**
   * Return the role name at the specified index, populating the list first if necessary.
   **/
  protected String getRoleName(int index)
    throws NoSuchElementException
  {
    try {
      // The names are filled on demand if they are not yet present.
      if (mGroupNames == null) {
        populateRoles();
      }
      return mGroupNames[index];
    }
    catch (Exception e) {
      throw new NoSuchElementException();
    }
  }


  /**
   * Return the <code>DynamicBeanInfo</code> corresponding to the group names
   * ( a.k.a. Role names ), here the profile item descriptor.
   **/
  DynamicBeanInfo getGroupContext()
  { return mModel.getSourceMapModel().getProfileItemDescriptor(); }
}
