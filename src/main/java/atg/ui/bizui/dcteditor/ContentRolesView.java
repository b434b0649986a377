package atg.ui.bizui.dcteditor;

import atg.core.util.StringUtils;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.IncludesItemRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.text.MessageFormat;

/**
 * A view for a dynamic content rule tree that selects people
 * by their roles.
 **/
public class ContentRolesView
  extends GroupsView
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentRolesView.java#2 $$Change: 768647 $";
  
  /**
   * The string for prefixing all the item group texts.
   **/
  private static String INDENT = "   ";


  //-------------------------------------
  /**
   * Create a <code>ContentRolesView</code> object.
   **/
  protected ContentRolesView()
  {}


  /**
   * Return an enumeration of the role names for a specified set of rules and a model.
   **/
  GroupEnumeration getGroupNames(DynamicContentModel pModel, 
                                 RuleTree pRoles)
  { return new ContentRoleEnumeration(pModel, pRoles); }


  /**
   * Select the set of content source roles.
   **/
  void selectGroups(DCTSelectionModel pSelection, 
                    RuleSet pRuleSet, RuleTree pRoles)
  { pSelection.selectContentSourceRoles(pRuleSet, pRoles); }


  /**
   * Roles select people, so the label is the fixed Strings.PEOPLE rather than the model's item
   * label.
   */
  String getItemsLabel()
  { return Strings.PEOPLE; }


  private static MessageFormat WITH_THIS_ROLE =
    new MessageFormat(INDENT + Strings.WITH_THIS_ROLE);

  /**
   * Called to generate a single line of text to represent this condition.
   * This version of the method is used when the rule has a single role.
   **/
  protected String getSingleItemString()
  {
    // Only the first role name is used.
    GroupEnumeration e = getGroupNames(mContentModel, mGroupsRule);
    String name = (String) e.nextElement();

    Object[] args = {getItemsLabel(), name};
    return WITH_THIS_ROLE.format(args);
  }

  
  private static MessageFormat WITH_ANY_ROLE =
    new MessageFormat(INDENT + Strings.WITH_ANY_ROLE);

  private static MessageFormat WITH_ALL_ROLES =
    new MessageFormat(INDENT + Strings.WITH_ALL_ROLES);


  /**
   * Called to generate a single line of text to represent this condition.
   * This version of the method is used when the rule has multiple roles.
   **/
  protected String getMultiItemString()
    throws DCTNotEditableException
  {
    MessageFormat formatter = null;
    // Any and includes-item trees mean at least one role matches. An AND tree means all of them
    // do. Any other tree type cannot be shown as one line and goes to
    // DCTNotEditableException.throwException with the cannotDisplayPeopleRoles tag.
    if (mGroupsRule instanceof AnyRuleTree ||
        mGroupsRule instanceof IncludesItemRuleTree)
    {
      formatter = WITH_ANY_ROLE;
    }
    else if (mGroupsRule instanceof AndRuleTree)
    {
      formatter = WITH_ALL_ROLES;
    }
    else
    {
      DCTNotEditableException.throwException(getNotEditableExceptionTag(),
        "Wrong type: " + mGroupsRule.getClass().getName(), mGroupsRule);
    }

    // For example, two roles in an AndRuleTree give 2 as the second argument and both display
    // names, joined by LIST_SEPARATOR, as the third.
    Integer groupCount = new Integer(mGroupsRule.getNumNodes());
    GroupEnumeration e = getGroupNames(mContentModel, mGroupsRule);
    String groupList = StringUtils.makeList(e, Strings.LIST_SEPARATOR);

    Object[] args = {getItemsLabel(), groupCount, groupList };
    return formatter.format(args);
  }	  


  /**
   * Return the name of the exception for complex constructions.
   **/
  String getNotEditableExceptionTag()
  { return "cannotDisplayPeopleRoles"; }
}
