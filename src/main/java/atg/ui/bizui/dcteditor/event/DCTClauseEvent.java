package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * This is the event that is broadcast to anyone interested in what is happening to an
 * <code>AndRuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTConditionEvent
 * 
 */
public class DCTClauseEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -1144583531911628225L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTClauseEvent.java#2 $$Change: 768647 $";

  /**
   * Both rule trees and the rule set are kept by reference as passed. Old and new clause are
   * stored unchecked, so either may be null.
   */
  protected RuleSet mRuleSet;
  protected AndRuleTree mRule;
  protected RuleTree mOldClause;
  protected RuleTree mNewClause;

  public DCTClauseEvent(Object pSource, int pType, RuleSet pRuleSet, AndRuleTree pRule,
                        RuleTree pOldClause, RuleTree pNewClause)
  {
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mRule = pRule;
    mOldClause = pOldClause;
    mNewClause = pNewClause;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  public AndRuleTree getRule() { return mRule; }

  public RuleTree getOldClause() { return mOldClause; }

  public RuleTree getNewClause() { return mNewClause; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // Gives the type name plus " clause", e.g. "insert clause" for INSERT. An unknown type
      // yields " clause" with a leading space.
      return typeName() + " clause";
  }

}
