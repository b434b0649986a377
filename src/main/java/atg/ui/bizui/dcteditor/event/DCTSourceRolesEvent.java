package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * This is the event that is broadcast to anyone interested in what is happening to the
 * source roles <code>RuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTSourceRolesEvent extends DCTModelEvent
{
  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
          "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSourceRolesEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleTree mRule;
  protected AnyRuleTree mSources;
  protected RuleTree mOldRoles;
  protected RuleTree mNewRoles;

  public DCTSourceRolesEvent(Object pSource, int pType, RuleSet pRuleSet,
                                AnyRuleTree pSources, RuleTree pOldRoles,
                                RuleTree pNewRoles)
  {
    // Only the sources tree is kept for locating the change. Clause and rule are derived on each
    // call.
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mSources = pSources;
    mOldRoles = pOldRoles;
    mNewRoles = pNewRoles;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  /**
   * Returns the grandparent of the sources tree. Null when either step up yields nothing.
   */
  public RuleTree getRule() {
    RuleTree clause;
    if ((clause =  getClause()) != null)
      return  clause.getParent();
    return null;
  }

  /**
   * The sources tree's parent, read at call time. Null when no sources tree was given.
   */
  public RuleTree getClause() {
    if (mSources != null)
      return  mSources.getParent();
    return null;
  }

  public AnyRuleTree getSources() { return mSources; }

  public RuleTree getOldRoles() { return mOldRoles; }

  public RuleTree getNewRoles() { return mNewRoles; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "update roles" for UPDATE.
      return typeName() + " roles";
  }

}
