package atg.ui.expreditor.targeting;

/**
 * Defines constants specific to the Targeting tool.
 *
 *
 **/

public interface TargetingExpressionConstants
{
  /**
   * The operator strings below are what setSupportedOperatorsFromBeanInfo puts in its set and what
   * supportsExpression compares OperatorExpression values against. Changing a string here makes
   * that operator unsupported wherever query support is declared.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/TargetingExpressionConstants.java#2 $$Change: 768647 $";

  //----------------------------------------
  // Operator constants
  //----------------------------------------
  
  /** "is Null" operator */
  public static final String OP_IS_NULL = "isNull";
  /** "is Not Null" operator */
  public static final String OP_IS_NOT_NULL = "isNotNull";
  /** "is True" operator */
  public static final String OP_IS_TRUE = "isTrue";
  /** "is False" operator */
  public static final String OP_IS_FALSE = "isFalse";
  /** "Equal to" operator */
  public static final String OP_EQ = "eq";
  /** "Not Equal to" operator */
  public static final String OP_NE = "ne";
  /** "Less than" operator */
  public static final String OP_LT = "lt";
  /** "Less than or Equal to" operator */
  public static final String OP_LE = "le";
  /** "Greater than" operator */
  public static final String OP_GT = "gt";
  /** "Greater than or Equal to" operator */
  public static final String OP_GE = "ge";
  /** Operator "Contains" */
  public static final String OP_CONTAINS = "contains";
  /** Operator "Contains (ignore case)" */
  public static final String OP_CONTAINS_IGNORE_CASE = "containsIgnoreCase";
  /** Operator "Starts With" */
  public static final String OP_STARTS_WITH = "startsWith";
  /** Operator "Starts With (ignore case)" */
  public static final String OP_STARTS_WITH_IGNORE_CASE = "startsWithIgnoreCase";
  /** Operator "Ends With" */
  public static final String OP_ENDS_WITH = "endsWith";
  /** Operator "Ends With (ignore case)" */
  public static final String OP_ENDS_WITH_IGNORE_CASE = "endsWithIgnoreCase";
  /** Operator "Includes" */
  public static final String OP_INCLUDES = "includes";
  /** Operator "Not Includes" */
  public static final String OP_NOT_INCLUDES = "notIncludes";
  /** Operator "Includes All" */
  public static final String OP_INCLUDES_ALL = "includesAll";
  /** Operator "Includes Any" */
  public static final String OP_INCLUDES_ANY = "includesAny";
  /** Operator "Not Includes Any" */
  public static final String OP_NOT_INCLUDES_ANY = "notIncludesAny";
  /** Operator "is One Of" */
  public static final String OP_IS_ONE_OF = "isOneOf";
  /** Operator "is Not One Of" */
  public static final String OP_IS_NOT_ONE_OF = "isNotOneOf";
  /** Operator "is Between" */
  public static final String OP_IS_BETWEEN = "isBetween";
  /** Operator "is Not Between" */
  public static final String OP_IS_NOT_BETWEEN = "isNotBetween";
  /** Operator "Contains Item" */
  public static final String OP_CONTAINS_ITEM = "containsItem";
  /** Operator "Not Contains Item" */
  public static final String OP_NOT_CONTAINS_ITEM = "notContainsItem";

  //----------------------------------------
  // Attribute constants
  //----------------------------------------
  
  public static final String REPOSITORY_NAME_ATTR = "repositoryName";
  /**
   * Read together with REPOSITORY_NAME_ATTR to build a RepositoryItemType; both construct
   * attributes must hold Strings.
   */
  public static final String REPOSITORY_ITEM_TYPE_ATTR = "repositoryItemType";
  
  /**
   * Only the exact string "true" makes a UserDirectoryExpression multi-valued; a missing attribute
   * or any other text means single-valued.
   */
  public static final String MULTI_VALUED_ATTR = "multiValued";
  /**
   * "organizations" and "roles" select a picker and placeholder text; any other value opens no
   * picker and shows the generic "no items" text.
   */
  public static final String DISPLAY_TYPE_ATTR = "displayType";
}
