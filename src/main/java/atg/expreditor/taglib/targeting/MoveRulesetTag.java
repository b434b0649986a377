/*
 * Moves one ruleset up or down within its group on the page's ContentTargeterService. doStartTag
 * parses the group index and ruleset index strings kept by RulesetTagSupport, resolves the group
 * type by its enum name, and passes the isMoveUp flag to the model before including the body.
 */
package atg.expreditor.taglib.targeting;

import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.targeting.ContentTargeterService;

import javax.servlet.jsp.JspException;

/**
 * This tag moves a ruleset up or down relative to its sibling rulesets.
 */
public class MoveRulesetTag extends RulesetTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/MoveRulesetTag.java#3 $$Change: 788278 $";

  /**
   * Defaults to false, so a tag that omits the attribute passes false to moveRuleset; release
   * restores this default for reuse.
   */
  private boolean mIsMoveUp = false;

  public void setIsMoveUp(boolean pIsMoveUp) {
    mIsMoveUp = pIsMoveUp;
  }

  public boolean getIsMoveUp() {
    return mIsMoveUp;
  }

  @Override
  public int doStartTag() throws JspException {
    try
    {
      ContentTargeterService model = (ContentTargeterService)getExpressionModel();
      int groupIndex = Integer.parseInt(this.getRulesetGroupIndex());
      int index = Integer.parseInt(this.getRulesetIndex());
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());
      model.moveRuleset(groupType, groupIndex, index, getIsMoveUp());
      return EVAL_BODY_INCLUDE;
    } catch (Exception e) {
      throw new ContainerJspException(e);
    }
  }

  @Override
  public void release() {
    super.release();
    mIsMoveUp = false;
  }

}
