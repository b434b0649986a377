package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;
import atg.ui.bizui.dcteditor.RuleUtils;

/**
 * This is the event that is broadcast to anyone interested in what is happening to the
 * condition <code>RuleTree</code>s in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTConditionEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -108342309876210308L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTConditionEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleTree mConditions;
  protected RuleTree mOldCondition;
  protected RuleTree mNewCondition;

  public DCTConditionEvent(Object pSource, int pType, RuleSet pRuleSet, RuleTree pConditions,
                            RuleTree pOldCondition, RuleTree pNewCondition)
  {
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mConditions = pConditions;
    mOldCondition = pOldCondition;
    mNewCondition = pNewCondition;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  /**
   * Returns null when no enclosing clause is found. Throws ClassCastException if the clause's
   * parent is not an AndRuleTree.
   */
  public AndRuleTree getRule() {
    RuleTree clause = getClause();
    return  (clause != null) ? ((AndRuleTree) clause.getParent()) : null;
  }

  /**
   * Derived from the conditions tree on every call rather than stored. It therefore reflects where
   * that tree sits when called, not when the event was built.
   */
  public RuleTree getClause() {
    return RuleUtils.findEnclosingClause(mConditions);
  }

  public RuleTree getConditions() { return mConditions; }

  public RuleTree getOldCondition() { return mOldCondition; }
  
  public RuleTree getNewCondition() { return mNewCondition; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "delete condition" for DELETE.
      return typeName() + " condition";
  }

}
