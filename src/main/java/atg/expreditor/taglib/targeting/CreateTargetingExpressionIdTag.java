package atg.expreditor.taglib.targeting;

import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag generates a unique identifier for a given expression segment under
 *   a particular ruleset group. It provides a way of simplifying the process of constructing
 *   the id in the jsp view. The page variable that this tag scopes contains the
 *   identifier.
 *
 **/
public class CreateTargetingExpressionIdTag extends TargetingExpressionTag {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/CreateTargetingExpressionIdTag.java#2 $$Change: 768810 $";

  public static final String TAG_NAME = "createTargetingExpressionId";
  public static final String RETURN_TYPE = String.class.getName();

  /**
   * constructor
   */
  public CreateTargetingExpressionIdTag () {
  }

  //*****************************************************************************
  // METHODS - INHERITANCE
  //*****************************************************************************

  // ------------------------------------
  // tag handlers

  /**
   * doStartTag
   */
  public int doStartTag () 
    throws JspException
  {
    try 
    {
      final char delim = '_';
      // This builds an id such as rulesetGroup_T_0_ruleset_R_2_accept_1_people_ for group index 0,
      // ruleset index 2, rule index 1. A null attribute shows up as the text "null", and the id
      // always ends with the delimiter.
      StringBuffer buf = new StringBuffer("rulesetGroup");
    
      buf.append(delim).append(getRulesetGroupType());
      buf.append(delim).append(getRulesetGroupIndex());
      buf.append(delim).append("ruleset");
      buf.append(delim).append(getRulesetType());
      buf.append(delim).append(getRulesetIndex());
      buf.append(delim).append(getRuleType());
      buf.append(delim).append(getRuleIndex());
      buf.append(delim).append(getConditionType());
      buf.append(delim);

      setPageVariable(buf.toString());
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }
  

  /**
   * Declares the page variable as a String under this tag's name.
   */
  public static class TEI extends PageVariableTagSupport.TEI
  {
    protected String getTagName() 
    { 
      return TAG_NAME; 
    }
    protected String getIdType(TagData pData) 
    { 
      return RETURN_TYPE; 
    }
  }

}
