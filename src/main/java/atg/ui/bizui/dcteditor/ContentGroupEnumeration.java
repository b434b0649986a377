package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.targeting.rules.RuleTree;

/**
 * A class for enumerating the groups associated with the
 * items specified in a <code>RuleTree</code> object.
 **/
class ContentGroupEnumeration
  extends GroupEnumeration
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentGroupEnumeration.java#2 $$Change: 768647 $";
  
  /**
   * Create a group enumeration object for the specified model
   * and rule tree.
   **/
  ContentGroupEnumeration(DynamicContentModel pModel, RuleTree pRuleTree)
  {
    // The base class does the enumerating. Only the lookup context differs here, namely the
    // model's content item descriptor.
    super(pModel, pRuleTree);
  }


  /**
   * Return the <code>DynamicBeanInfo</code> corresponding to the group names,
   * here the model's content item descriptor.
   **/
  DynamicBeanInfo getGroupContext()
  { return mModel.getContentItemDescriptor(); }
}
