/*
 * Produces the display text of a targeting condition. getOperatorString chooses the operator
 * wording from the condition's class and operation, and for comparisons and ranges refines it by
 * the kind of the first operand's property. That kind is found only for content item properties
 * (target nodes), by looking up the property in the content model's item descriptor; everything
 * else counts as any type. getStringRepresentation renders operands: owned properties with their
 * owner, content properties by display name, constants by value.
 */
package atg.ui.bizui.dcteditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.IncludesItemRuleTree;
import atg.targeting.rules.IncludesRuleTree;
import atg.targeting.rules.IsBetweenRuleTree;
import atg.targeting.rules.IsNullRuleTree;
import atg.targeting.rules.IsOneOfRuleTree;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.PropertyRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;

import java.util.Date;

/**
 * Turns the operands and operators of a condition into the words that the
 * rule views show: "age" "is more than" "30". The operator wording depends
 * on the type of the compared property (text, date, number, yes/no), which
 * is read from the content item descriptor of the content model.
 */
public class ConditionBuilder
{
  //-------------------------------------
  static final int TYPE_ANY = 0;
  /**
   * Property kinds returned by getPropertyType; pick maps each to one of five wordings.
   */
  static final int TYPE_STRING = 1;
  static final int TYPE_DATE = 2;
  static final int TYPE_NUMBER = 3;
  static final int TYPE_BOOLEAN = 4;

  /**
   * May be null, in which case no types or display names are found, every operand counts as
   * TYPE_ANY, and content properties show their raw names.
   */
  protected DynamicContentModel mContentModel;

  //-------------------------------------
  public ConditionBuilder()
  {
  }

  public void setContentModel(DynamicContentModel pContentModel)
  { mContentModel = pContentModel; }

  public DynamicContentModel getContentModel()
  { return mContentModel; }

  //-------------------------------------
  /**
   * The words of the condition's operator, for its first operand; null if
   * the condition has an operator the views cannot show.
   */
  public String getOperatorString(RuleTree pCondition, PropertyBasedRuleNode pOperand)
  {
    // Worked out once up front, even for conditions whose wording ignores it.
    int type = getPropertyType(pOperand);
    if (pCondition instanceof ComparisonRuleTree) {
      switch (((ComparisonRuleTree) pCondition).getOperation()) {
        case ComparisonRuleTree.EQUALS:
          return pick(type, Strings.EQ_ANY, Strings.EQ_STRING, Strings.EQ_DATE,
                      Strings.EQ_NUMBER, Strings.EQ_BOOLEAN);
        case ComparisonRuleTree.NOT_EQUALS:
          return pick(type, Strings.NEQ_ANY, Strings.NEQ_STRING, Strings.NEQ_DATE,
                      Strings.NEQ_NUMBER, Strings.NEQ_BOOLEAN);
        case ComparisonRuleTree.LESS_THAN:
          return pick(type, Strings.LT_ANY, Strings.LT_STRING, Strings.LT_DATE,
                      Strings.LT_NUMBER, Strings.LT_ANY);
        case ComparisonRuleTree.LESS_THAN_OR_EQUALS:
          return pick(type, Strings.LTE_ANY, Strings.LTE_STRING, Strings.LTE_DATE,
                      Strings.LTE_NUMBER, Strings.LTE_ANY);
        case ComparisonRuleTree.GREATER_THAN:
          return pick(type, Strings.GT_ANY, Strings.GT_STRING, Strings.GT_DATE,
                      Strings.GT_NUMBER, Strings.GT_ANY);
        case ComparisonRuleTree.GREATER_THAN_OR_EQUALS:
          return pick(type, Strings.GTE_ANY, Strings.GTE_STRING, Strings.GTE_DATE,
                      Strings.GTE_NUMBER, Strings.GTE_ANY);
      }
      // An operation code outside the six comparisons gives null.
      return null;
    }
    if (pCondition instanceof IsBetweenRuleTree) {
      // One class covers both senses; only the name isNotBetween reads as "not between", and any
      // other name reads as between.
      if ("isNotBetween".equals(pCondition.getOperationName()))
        return pick(type, Strings.NOT_BETWEEN_ANY, Strings.NOT_BETWEEN_STRING,
                    Strings.NOT_BETWEEN_DATE, Strings.NOT_BETWEEN_NUMBER, Strings.NOT_BETWEEN_ANY);
      return pick(type, Strings.BETWEEN_ANY, Strings.BETWEEN_STRING, Strings.BETWEEN_DATE,
                  Strings.BETWEEN_NUMBER, Strings.BETWEEN_ANY);
    }
    // isNull reads as "does not exist"; any other null-check name reads as "exists".
    if (pCondition instanceof IsNullRuleTree)
      return "isNull".equals(pCondition.getOperationName()) ?
        Strings.DOES_NOT_EXIST : Strings.EXISTS;
    if (pCondition instanceof IsOneOfRuleTree)
      return Strings.IS_ONE_OF;
    if (pCondition instanceof IncludesRuleTree || pCondition instanceof IncludesItemRuleTree)
      return Strings.INCLUDES;
    // Names other than startsWith and endsWith, null included, read as contains.
    if (pCondition instanceof PatternMatchRuleTree) {
      String name = pCondition.getOperationName();
      if ("startsWith".equals(name))
        return Strings.STARTS_WITH;
      if ("endsWith".equals(name))
        return Strings.ENDS_WITH;
      return Strings.CONTAINS;
    }
    return null;
  }

  //-------------------------------------
  /**
   * The words for one operand: a property as its name (with the profile or
   * object it belongs to), a constant as its value. Null for no operand.
   */
  public String getStringRepresentation(RuleNode pNode)
    throws DCTNotEditableException, atg.security.SecurityException
  {
    if (pNode == null)
      return null;
    if (pNode instanceof PropertyRuleNode)
      return propertyNodeToString((PropertyRuleNode) pNode);
    // Content item properties show their descriptor's display name when there is one.
    if (pNode instanceof TargetRuleNode)
      return displayName(((TargetRuleNode) pNode).getPropertyName());
    if (pNode instanceof ConstantRuleNode) {
      // A constant standing for null renders as an empty string, not as the text "null".
      if (RuleInfo.isNullValue((ConstantRuleNode) pNode))
        return "";
      return ((ConstantRuleNode) pNode).getValue().toString();
    }
    // Any other node kind throws with tag badOperand and the node's class name as detail; the
    // return after it is never reached, since throwException always throws.
    DCTNotEditableException.throwException("badOperand", pNode.getClass().getName(), pNode);
    return null;
  }

  /**
   * A property of a named object (the profile, the request...): the owner's
   * possessive form and the property name, e.g. "Profile's age".
   */
  public String propertyNodeToString(PropertyRuleNode pNode)
  {
    String property = pNode.getPropertyName();
    String object = pNode.getObjectName();
    // With no owner, the bare property name is used; with an owner but no property, the incomplete
    // form gets the owner alone; otherwise the owner is {0} and the property {1} of
    // POSSESSIVE_FORMAT.
    if (object == null || object.length() == 0)
      return property;
    if (property == null || property.length() == 0)
      return java.text.MessageFormat.format(Strings.INCOMPLETE_POSSESSIVE, new Object[] { object });
    return java.text.MessageFormat.format(Strings.POSSESSIVE_FORMAT,
                                          new Object[] { object, property });
  }

  /** The property part alone of a property of a named object */
  public String propertyNodePropertyToString(PropertyRuleNode pNode)
  {
    return pNode.getPropertyName();
  }

  //-------------------------------------
  /** The display name of a content item property, or the name itself */
  protected String displayName(String pPropertyName)
  {
    DynamicPropertyDescriptor pd = getContentPropertyDescriptor(pPropertyName);
    // Falls back to the raw name when there is no descriptor or it has no display name.
    if (pd != null && pd.getDisplayName() != null)
      return pd.getDisplayName();
    return pPropertyName;
  }

  protected DynamicPropertyDescriptor getContentPropertyDescriptor(String pPropertyName)
  {
    // No content model or no name means no descriptor, and so TYPE_ANY and raw names upstream.
    if (mContentModel == null || pPropertyName == null)
      return null;
    RepositoryItemDescriptor desc = mContentModel.getContentItemDescriptor();
    return (desc == null) ? null : desc.getPropertyDescriptor(pPropertyName);
  }

  /** The kind of value of the operand's property */
  protected int getPropertyType(PropertyBasedRuleNode pOperand)
  {
    // Only target (content item) operands are typed; owned property nodes always count as any.
    if (!(pOperand instanceof TargetRuleNode))
      return TYPE_ANY;
    DynamicPropertyDescriptor pd = getContentPropertyDescriptor(pOperand.getPropertyName());
    Class type = (pd == null) ? null : pd.getPropertyType();
    if (type == null)
      return TYPE_ANY;
    // Tests run in order: text, date, number, yes/no. Any Date subclass gives TYPE_DATE, and every
    // primitive except boolean, char included, counts as a number, so primitive boolean reaches
    // the yes/no test.
    if (String.class.isAssignableFrom(type))
      return TYPE_STRING;
    if (Date.class.isAssignableFrom(type))
      return TYPE_DATE;
    if (Number.class.isAssignableFrom(type) ||
        (type.isPrimitive() && type != Boolean.TYPE))
      return TYPE_NUMBER;
    if (type == Boolean.class || type == Boolean.TYPE)
      return TYPE_BOOLEAN;
    return TYPE_ANY;
  }

  /**
   * Returns the wording for the kind; any value other than the four named kinds, TYPE_ANY
   * included, gets pAny.
   */
  static String pick(int pType, String pAny, String pString, String pDate,
                     String pNumber, String pBoolean)
  {
    switch (pType) {
      case TYPE_STRING: return pString;
      case TYPE_DATE: return pDate;
      case TYPE_NUMBER: return pNumber;
      case TYPE_BOOLEAN: return pBoolean;
    }
    return pAny;
  }
}
