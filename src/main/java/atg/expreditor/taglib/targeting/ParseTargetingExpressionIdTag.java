/*
 * Decodes a delimited element id from the Targeting Expression Editor into a Results bean and
 * exposes it as a page variable. doStartTag splits the encodedId attribute at underscores, reads
 * fixed positions as types and integer indices, and builds the bean in one step. The nested TEI
 * reports the Results class name and this tag's name to the JSP container so the page variable is
 * declared with that type.
 */
package atg.expreditor.taglib.targeting;

import atg.core.util.StringUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Creates a {@linkplain ParseTargetingExpressionIdTag.Results Results} object for use in the Targeting
 * Expression Editor.
 * 
 */
public class ParseTargetingExpressionIdTag extends PageVariableTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/ParseTargetingExpressionIdTag.java#2 $$Change: 768810 $";
  
  public static final String TAG_NAME = "parseTargetingExpressionId";
  
  /**
   * Canonical name of the nested Results class, which TEI reports as the type of the page
   * variable.
   */
  public static final String RETURN_TYPE = Results.class.getCanonicalName();
  
  /** Element name for a ruleset */
  public static final String RULESET = "ruleset";
  
  /** Element name for a ruleset group */
  public static final String RULESET_GROUP = "rulesetGroup";
  
  public static final char ID_DELIMITER = '_';
  
  /** Holder for a string given by input parameter. The string is split at ID_DELIMITER; components 1 and 2
   * are the ruleset group type and index, 4 and 5 the ruleset type and index, 6 and 7 the rule type and
   * index, and 8 the condition type.
   */
  private String mEncodedId;
  
  public ParseTargetingExpressionIdTag() {}

  public void setEncodedId(String pId) {mEncodedId = pId;}
  public String getEncodedId() {return mEncodedId;}

  @Override
  public int doStartTag() throws JspException {
    try {
      // Example: "e_DEFAULT_0_rs_DEFAULT_2_r_1_c" splits into nine pieces, giving group type
      // DEFAULT at index 0, ruleset type DEFAULT at index 2, rule type r at index 1 and condition
      // type c; pieces 0 and 3 are never read.
      String[] pieces = StringUtils.splitStringAtCharacter(getEncodedId(), ID_DELIMITER);
      
      String rsgType = pieces[1];
      int rsgIndex = Integer.parseInt(pieces[2]);
      String rsType = pieces[4];
      int rsIndex = Integer.parseInt(pieces[5]);
      String ruleType = pieces[6];
      int rIndex = Integer.parseInt(pieces[7]);
      String condType = pieces[8];
      
      Results results = new Results(rsgType, rsgIndex, rsType, rsIndex, ruleType, rIndex, condType);
      setPageVariable(results);
      return EVAL_BODY_INCLUDE;
    } catch (Exception e) {
      // An id with fewer than nine pieces or a non-numeric index piece ends up here and is
      // rethrown as a ContainerJspException.
      throw new ContainerJspException(e);
    }
  }

  @Override
  public void release() {
    super.release();
    // Clears the encoded id so a pooled handler reused for another tag starts without the previous
    // value.
    setEncodedId(null);
  }
  

  /**
   * Value holder for one decoded id; its fields are set only by the constructor and read by the
   * page through the getters.
   */
  public static class Results {
    
    private String mRulesetGroupType;
    private int mRulesetGroupIndex;
    private String mRulesetType;
    private int mRulesetIndex;
    private String mRuleType;
    private int mRuleIndex;
    private String mConditionType;
    
    public Results(String pRulesetGroupType, int pRulesetGroupIndex, String pRulesetType, int pRulesetIndex,
      String pRuleType, int pRuleIndex, String pConditionType) {
      mRulesetGroupType = pRulesetGroupType;
      mRulesetGroupIndex = pRulesetGroupIndex;
      mRulesetType = pRulesetType;
      mRulesetIndex = pRulesetIndex;
      mRuleType = pRuleType;
      mRuleIndex = pRuleIndex;
      mConditionType = pConditionType;
    }

    public String getRulesetGroupType() {return mRulesetGroupType;}
    public int getRulesetGroupIndex() {return mRulesetGroupIndex;}
    public int getRulesetIndex() {return mRulesetIndex;}
    public String getRuleType() {return mRuleType;}
    public int getRuleIndex() {return mRuleIndex;}
    public String getConditionType() {return mConditionType;}
    public String getRulesetType() {return mRulesetType;}
  }
  
  /**
   * Lets the container declare the page variable with the Results type under this tag's name.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    @Override
    protected String getIdType(TagData pTagData) {return RETURN_TYPE;} 
    @Override
    protected String getTagName() {return TAG_NAME;}
  }

}
