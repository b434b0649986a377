/*
 * Enumerates the children of a groups rule and yields one display name per child. Each child must
 * be a RuleTree whose first node is a PropertyBasedRuleNode naming a group property. On first use,
 * populateGroups resolves every name against the bean info from the subclass's getGroupContext. It
 * stores names and descriptors in parallel arrays. nextElement walks them in order and prefers the
 * display name, then the property name, then a formatted unknown-group message. Lookup failures
 * reach the caller as NoSuchElementException.
 */
package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.RuleTree;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the display names of the groups in a groups rule.
 */
abstract
class GroupEnumeration
  implements Enumeration
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/GroupEnumeration.java#2 $$Change: 768647 $";

  //-------------------------------------
  DynamicContentModel mModel;
  RuleTree mRuleTree;
  /**
   * Taken from the child count once, at construction.
   */
  int mLength;
  int mNextIndex;
  /**
   * Entries are null where the bean info has no property of that name; nextElement treats such a
   * group as unknown.
   */
  DynamicPropertyDescriptor[] mGroupDescriptors;
  String[] mGroupNames;

  //-------------------------------------
  GroupEnumeration(DynamicContentModel pContentModel,
  		   RuleTree pRuleTree)
  {
    mModel = pContentModel;
    mRuleTree = pRuleTree;
    mLength = pRuleTree.getNumNodes();
    mNextIndex = 0;
  }

  /**
   * Returns next group name.  Must be cast to String.
   */
  public Object
  nextElement()
    throws NoSuchElementException
  {
    // Make sure the group exists.
    DynamicPropertyDescriptor group;
    String name;

    if ((group = getGroupDescriptor(mNextIndex)) != null)
    {
      // An empty or null display name falls back to the property name on the next line.
      name = group.getDisplayName();

      if (name == null || name.length() == 0)
      {
	name = group.getName();
      }
    }
    else
    {
      // Only the raw property name is known here; it fills argument {0} of UNKNOWN_GROUP_ID.
      Object[] args = {getGroupName(mNextIndex)};
      name = MessageFormat.format(Strings.UNKNOWN_GROUP_ID, args);
    }
    
    // Advanced only after a name is produced, so a failed lookup does not skip the child.
    mNextIndex++;
    return name;
  } // nextElement

  public boolean
  hasMoreElements()
  {
    return mNextIndex < mLength;
  }

  //-------------------------------------
  void
  populateGroups()
  {
    mGroupNames = new String[mLength];
    mGroupDescriptors = new DynamicPropertyDescriptor[mLength];
    // Fetched once per population; a null result fails in the loop and surfaces through the
    // callers as NoSuchElementException.
    DynamicBeanInfo dbi = getGroupContext();

    for (int i = 0; i < mLength; i++)
    {
      // Get the group descriptor for this group
      RuleTree comparison = (RuleTree)mRuleTree.getNode(i);
      // Only the first node of each comparison is read; it must be a PropertyBasedRuleNode, or the
      // cast fails.
      PropertyBasedRuleNode rn = (PropertyBasedRuleNode)
	comparison.getNode(0);
      String group_name = rn.getPropertyName();
      DynamicPropertyDescriptor group_descriptor =
	dbi.getPropertyDescriptor(group_name);

      // Store the group info.
      mGroupNames[i] = group_name;
      mGroupDescriptors[i] = group_descriptor;
    }

  } // populateGroups

  protected String
  getGroupName(int pIndex)
    throws NoSuchElementException
  {
    try
    {
      // Either getter can trigger population, since populateGroups fills both arrays together.
      if (mGroupNames == null) populateGroups();
      return mGroupNames[pIndex];
    }
    catch (Exception ex)
    {
      // Any failure is reported as a NoSuchElementException.
      throw new NoSuchElementException();
    }

  } // getGroupName

  /**
   * Supplies the bean info whose properties are the groups; called by populateGroups only.
   */
  abstract DynamicBeanInfo getGroupContext();

  protected DynamicPropertyDescriptor
  getGroupDescriptor(int pIndex)
    throws NoSuchElementException
  {
    try
    {
      if (mGroupDescriptors == null) populateGroups();
      return mGroupDescriptors[pIndex];
    }
    catch (Exception ex)
    {
      // Any failure is reported as a NoSuchElementException.
      throw new NoSuchElementException();
    }
  } // getGroupDescriptor

} // GroupEnumeration
