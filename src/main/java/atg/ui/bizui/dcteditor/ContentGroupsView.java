package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * A view for a dynamic content rule tree that assigns dynamic
 * content items to a list of groups.
 **/
public class ContentGroupsView
  extends GroupsView
{
    /**
     * Supplies GroupsView with the content-specific parts: group names from
     * ContentGroupEnumeration, selection through selectContentSourceGroups, the model's items
     * label, and the cannotDisplayContentGroups tag for rules it cannot display.
     */
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentGroupsView.java#2 $$Change: 768647 $";
  
  //-------------------------------------
  /**
   * Create a <code>ContentGroupsView</code> object.
   **/
  protected ContentGroupsView()
  {}


  /**
   * Return an enumeration of the group names for a specified set of rules and a model.
   **/
  GroupEnumeration getGroupNames(DynamicContentModel pModel, 
                                 RuleTree pGroups)
  { return new ContentGroupEnumeration(pModel, pGroups); }


  /**
   * Select the set of content source groups.
   **/
  void selectGroups(DCTSelectionModel pSelection, 
                    RuleSet pRuleSet, RuleTree pGroups)
  { pSelection.selectContentSourceGroups(pRuleSet, pGroups); }


  /**
   * Return the string to be used to specify the items in a group.
   **/
  String getItemsLabel()
  { return mContentModel.labels().items; }


  /**
   * Return the name of the exception for complex constructions.
   **/
  String getNotEditableExceptionTag()
  { return "cannotDisplayContentGroups"; }
}
