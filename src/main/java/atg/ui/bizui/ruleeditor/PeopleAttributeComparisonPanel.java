package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.PropertyRuleNode;
import atg.targeting.rules.RuleNode;

/**
 * PeopleAttributeComparisonPanel extends AttributeComparisonPanel and
 * overrides methods that determine attribute-related names so that this
 * class is usable for selecting people attributes.
 **/
public class PeopleAttributeComparisonPanel
      extends AttributeComparisonPanel
{
  //-------------------------------------
  //----- Class Variables
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/PeopleAttributeComparisonPanel.java#2 $$Change: 768647 $";

  //-------------------------------------
  //----- Instance Variables
  //-------------------------------------

  /**
   * The type of object being treated here.
   **/
  String mObjectName;
  
  public String getObjectName()
  {
    return mObjectName;
  }
  
  /**
   * The object name is passed to every PropertyRuleNode made by createAttributeRuleNode. If it is
   * unset, null is passed.
   */
  public void setObjectName(String pObjectName)
  {
    mObjectName = pObjectName;
  }
  
  //-------------------------------------
  //----- Methods
  //-------------------------------------

  /**
   * The first node of the comparison tree is a property node whose
   * property name identifies the attribute being tested.
   * @see #createAttributeRuleNode(String)
   */
  @Override
  protected String getSelectedAttributeName()
  {
    // Node 0 must be a PropertyRuleNode, as createAttributeRuleNode builds it. Any other node type
    // throws ClassCastException.
    PropertyRuleNode root = (PropertyRuleNode) mComparisonTree.getNode(0);
    return root.getPropertyName();
  }

  /**
   * The attribute rule node is a property node.
   * @see #getSelectedAttributeName()
   */
  @Override
  protected RuleNode createAttributeRuleNode(String pAttributeName)
  {
    //
    // Pass the attribute name to the rule.
    //
    return new PropertyRuleNode(mObjectName, pAttributeName);
  }
}
