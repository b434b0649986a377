package atg.ui.expreditor;

/**
 * This interface defines several constants used by classes in the
 * Expression Editor.
 */
public interface ExpressionConstants {

  /**
   * Interface fields are implicitly public, static and final, so implementers such as
   * ExpressionImpl use these names unqualified. Attributes are matched on a construct by these
   * exact strings, so changing a value changes which attribute is read. ExpressionImpl.isEnabled
   * treats a construct as disabled when the "disabled" attribute is merely present, whatever its
   * value.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionConstants.java#2 $$Change: 768647 $";



  /**
   *  Name of the resource bundle holding the expression editor messages
   */
  public static final String EXPRESSION_RESOURCES = "atg.ui.expreditor.ExpressionResources";

  /**
   *  Maximum interval (in milliseconds) between key type-ahead events
   *  before the prefix is reset
   */
  public static final int MAX_SEARCH_EVENT_INTERVAL = 1000;

  /**
   *  Maximum number of rows of completion values shown in the assistant
   */
  public final static int MAX_ASSISTANT_ROWS = 7;

  /**
   *  Maximum height of the assistant (in pixels)
   */
  public final static int MAX_ASSISTANT_HEIGHT = 100;

  /**
   * <p>
   * A construct attribute marking a terminal as disabled.<p>
   */
  public static final String DISABLED_TERMINAL_ATTR = "disabled";

  /**
   * <p>
   * A construct attribute marking a terminal as hidden.<p>
   */
  public static final String HIDDEN_TERMINAL_ATTR = "hidden";

  /**
   * Attribute name only; the value is the key looked up on a construct, so it must match the name
   * used where constructs are defined.
   */
  public static final String EDITOR_NOSPACE_ATTR = "nospace";

  /**
   * ExpressionImpl.getText passes this and EDITOR_TEXT_RESOURCE_ATTR together to
   * getLocalizedAttribute. When that returns null, it falls back to the construct description.
   */
  public static final String EDITOR_TEXT_ATTR = "editorText";
  /**
   * Paired with EDITOR_TEXT_ATTR in the getLocalizedAttribute call; the two names are always
   * passed together.
   */
  public static final String EDITOR_TEXT_RESOURCE_ATTR = "editorTextResource";

  /**
   * <p>
   * A construct attribute indicating whether a TerminalExpression is
   * required for an expression to be valid.<p>
   */
  public static final String REQUIRED_ATTR = "required";
  
  public static final String XML_TEMPLATE_ATTR = "xmlTemplate";
  
  //ComponentExpressionImpl.iconChanged checks to see if NORMAL_ICON_ATTR is
  // set on the construct before giving ExpressionEditorBase a normal icon, this
  // translates into a label instead of just an icon
  public static final String NORMAL_ICON_ATTR = "icon";
  
  //This property must be set to true in order to show a label under an icon
  public static final String SHOW_LABEL_ATTR = "showLabel";
  
  /**
   * <p>
   * A construct attribute indicating whether ComponentExpressionImpl source
   * code (xml) should be dumped to stdout on initialization.<p>
   */
  public static final String VERBOSE_TERMINAL_ATTR = "verbose";

  /**
   * <p>
   * A construct attribute indicating how wide (in characters) an input terminal editor should
   * be. The default is determined by the size of the component.<p>
   */
  public static final String EDITOR_WIDTH_ATTR = "editorWidth";

  /**
   * <p>
   * A construct attributed indicating whether the list of values in a
   * property expression's assistant should be recalculated every time
   * the expression is displayed. The list of values could change every
   * time the expression is displayed if the target bean is a function of
   * a scoped bean (e.g. request.profile.primaryAddress).<p>
   */
  public static final String RECALCULATE_ON_REFRESH_ATTR = "recalculateOnRefresh";

  /**
   * <p>
   * A construct attribute which indicates whether a TerminalExpression's assistance interface should
   * exclude non-writable properties from the list of recommended values.<p>
   */
  public static final String EXCLUDE_NON_WRITABLE_ATTR = "excludeNonWritable";

  public static final String PROPERTY_FILTER_ATTR = "propertyFilter";

  public static final String TYPE_CLASS_NAME_ATTR = "typeClassName";

  public static final String TOKENS_INCLUDED_ATTR = "tokensIncluded";

  public static final String TOOL_TIP_ATTR = "toolTipText";

  public static final String PROPERTY_NAME_TAG = "property-name";

  public static final String BEAN_NAME_TAG = "bean-name";

  //////////////////////////////////////////////////////////////////////
  // SetParameters that can be set on components that can be modified
  //////////////////////////////////////////////////////////////////////

  /**
   * <p>
   * This parameter can be set on components that need to control whether
   * the case of text in an expression is significant.<p>
   */
  public static final String IGNORECASE_ATTR = "ignoreCase";

  /**
   * <p>
   * This parameter can be set on components whose parameters should have
   * white space trimmed. Setting this to true will trim white space at front and end
   * of every parameter.<p>
   */
  public static final String TRIMWHITEPSACE_ATTR = "trimWhitespace";

  /**
   * <p>
   * This parameter can be set on components that should allow empty values
   * to be entered into the form.<p>
   */
  static public final String ALLOWEMPTYVALUES_ATTR = "allowEmptyValues";

  /**
   * <p>
   * The default delimiter for multi-value parameters.
   */
  static public final char DEFAULT_DELIMITER = ',';

  /**
   * <p>
   * The default character which, preceding a delimiter, causes that
   * delimiter not to be processed as a delimiter for a multi string value.
   */
  static public final char DEFAULT_DELIMITER_CANCELER = '\\';

  /**
   * <p>
   * This parameter is used on constructs (such as selectComponent) that
   * take multiple values. The values will be delimited with the default
   * comma character unless the DELIMITER attribute is set to another character.
   */
  static public final String DELIMITER_ATTR = "delimiter";

  /**
   * <p>
   * This parameter is used on constructs (such as selectComponent) to allow a preceding
   * character before a delimiter to indicate that this character is not a delimiter.
   * For example : token10\,token11,token2 -> 2 values , "token10,token11" and "token2" in
   * an array of string.
   */
  static public final String DELIMITER_CANCELER_ATTR = "delimiterCanceler";

  /**
   * <p>
   * This parameter is used on constructs (such as selectComponent) that
   * can take an array.
   */
  static public final String SUPPORTS_ARRAY_ATTR = "supportsArray";
}
