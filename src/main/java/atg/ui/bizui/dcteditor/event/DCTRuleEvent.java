package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleSet;

/**
 * This is the event that is broadcast to anyone interested in what is happening to an
 * <code>AndRuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * @see                  DCTConditionEvent
 * 
 */
public class DCTRuleEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = 3808591341693906810L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTRuleEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  /**
   * Old and new rule are stored as passed. Nothing here requires either to be non-null.
   */
  protected AndRuleTree mOldRule;
  protected AndRuleTree mNewRule;

  public DCTRuleEvent(Object pSource, int pType, RuleSet pRuleSet, 
                          AndRuleTree pOldRule, AndRuleTree pNewRule)
  {
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mOldRule = pOldRule;
    mNewRule = pNewRule;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  public AndRuleTree getOldRule() { return mOldRule; }

  public AndRuleTree getNewRule() { return mNewRule; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "replace rule" for REPLACE, or " rule" for an unknown type.
      return typeName() + " rule";
  }

}
