package atg.web.expreditor;

/**
 * 
 * A set of static strings which identify Construct-level parameters
 * to be used when the UI has been built using JSPs.
 * 
 */

public class JspExpressionConstants {

  /**
   * The string values below are attribute names as they appear on Constructs. Changing a value,
   * not just a field name, changes the key that Construct definitions must use.
   * PEOPLE_EXPRESSION_TYPE_KEY is not an attribute name: it is a value for the attribute named by
   * TYPE_KEY_ATTRIBUTE. ON_CLICK_ATTR holds the HTML onclick handler for the form submit button.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/JspExpressionConstants.java#2 $$Change: 768647 $";
  
  /** JSP to be used as the Expression's editor */
  public static final String JSP_EDITOR_ATTR = "jspEditor";

  /** Context root for the JSP editor */
  public static final String JSP_EDITOR_CONTEXT_ROOT_ATTR = "jspEditorContextRoot";

  /** Form to be used in conjunction with the JSP editor */
  public static final String JSP_FORM_ATTR = "jspForm";

  /** Grouping type for the Expression's editor */
  public static final String GROUPING_TYPE_ATTR = "groupingType";

  /** Access point of grouping component */
  public static final String GROUPING_ID_ATTR = "groupingId";

  /** Class to be used with the editor grouping */
  public static final String GROUPING_CLASS_ATTR = "groupingClass";

  /** Style to be used with the editor grouping */
  public static final String GROUPING_STYLE_ATTR = "groupingStyle";

  /** Class to be used with the editor buttons */
  public static final String BUTTON_CLASS_ATTR = "buttonClass";

  /** Style to be used with the editor buttons */
  public static final String BUTTON_STYLE_ATTR = "buttonStyle";

  /**
   * Name of the client attribute to hold the client's serialized
   * Expression.
   */
  public static final String CLIENT_ATTR_NAME_ATTR = "clientAttributeName";

  /** 
   * The name of the terminal to be used to terminate a sequence.
   * (Used by Construct designers to override the default
   * terminal to terminate a sequence).
   */ 
  public static final String TARGET_TERMINAL_NAME_ATTR = "targetTerminalName";

  /** 
   * The name of the sequence to be used as the target of a Sequence 
   * Expression -ending terminal.
   * (Used by Construct designers to override the default
   * sequence target for a Terminal).
   */ 
  public static final String TARGET_SEQUENCE_NAME_ATTR = "targetSequenceName";


  /** The type key used to tag some Token Expressions */
  public static final String TYPE_KEY_ATTRIBUTE = "typeKey";


  /** The type key value used to tag people Expressions */
  public static final String PEOPLE_EXPRESSION_TYPE_KEY = "user";
  
  /** whether there can be multiple selections of the * type */
  public static final String ALLOW_MULTI_ATTR = "allowMulti";
  
  /** repository path attribute */
  public static final String REPOSITORY_PATH_ATTR= "repositoryPath";
  
  /** tree registry attribute */
    public static final String TREE_REGISTRY_ATTR= "treeRegistry";
    
    /** onclick attribute for html form submit button  */
    public static final String ON_CLICK_ATTR = "onclick";
    
	/** pickerURL attribute */
	public static final String PICKER_URL_ATTR = "pickerURL";

	/** whether a repository mapper is used for rendering */
	public static final String USE_REPOSITORY_MAPPER_ATTR = "useRepositoryMapper";

}
