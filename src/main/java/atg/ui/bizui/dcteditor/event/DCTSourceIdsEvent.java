package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * This is the event that is broadcast to anyone interested in what is happening to an
 * <code>MatchIdRuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTSourceIdsEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -8211455448612317578L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
          "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSourceIdsEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleTree mRule;
  protected AnyRuleTree mSources;
  protected MatchIdRuleTree mOldIds;
  protected MatchIdRuleTree mNewIds;

  public DCTSourceIdsEvent(Object pSource, int pType, RuleSet pRuleSet,
                                AnyRuleTree pSources, MatchIdRuleTree pOldIds,
                                MatchIdRuleTree pNewIds)
  {
    // Only the sources tree is kept for locating the change. Clause and rule are computed from it
    // on each call.
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mSources = pSources;
    mOldIds = pOldIds;
    mNewIds = pNewIds;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  /**
   * Returns the grandparent of the sources tree. Null when the sources tree is null or its parent
   * is null.
   */
  public RuleTree getRule() {
    RuleTree clause;
    if ((clause =  getClause()) != null)
      return  clause.getParent();
    return null;
  }

  /**
   * The sources tree's parent, looked up on each call. Null when no sources tree was given.
   */
  public RuleTree getClause() {
    if (mSources != null)
      return  mSources.getParent();
    return null;
  }

  public AnyRuleTree getSources() { return mSources; }

  public MatchIdRuleTree getOldIds() { return mOldIds; }

  public MatchIdRuleTree getNewIds() { return mNewIds; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "replace ids" for REPLACE.
      return typeName() + " ids";
  }

}
