package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * This is the event that is broadcast to anyone interested in what is happening to the
 * source groups <code>RuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTSourceGroupsEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -294347486215534829L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
          "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSourceGroupsEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleTree mRule;
  protected AnyRuleTree mSources;
  protected RuleTree mOldGroups;
  protected RuleTree mNewGroups;

  public DCTSourceGroupsEvent(Object pSource, int pType, RuleSet pRuleSet,
                                AnyRuleTree pSources, 
                                RuleTree pOldGroups,
                                RuleTree pNewGroups)
  {
    // Only the sources tree is kept for locating the change. Clause and rule are computed from it
    // on each call.
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mSources = pSources;
    mOldGroups = pOldGroups;
    mNewGroups = pNewGroups;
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

  public RuleTree getOldGroups() { return mOldGroups; }

  public RuleTree getNewGroups() { return mNewGroups; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "delete groups" for DELETE.
      return typeName() + " groups";
  }

}
