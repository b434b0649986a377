package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**
 * This is the event that is broadcast to anyone interested in what is happening to an
 * <code>InFoldersRuleTree</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTSourceFoldersEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -5450647829785116096L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
          "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSourceFoldersEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleTree mRule;
  protected AnyRuleTree mSources;
  protected InFoldersRuleTree mOldFolders;
  protected InFoldersRuleTree mNewFolders;

  public DCTSourceFoldersEvent(Object pSource, int pType, RuleSet pRuleSet,
                              AnyRuleTree pSources, InFoldersRuleTree pOldFolders,
                              InFoldersRuleTree pNewFolders)
  {
    // Only the sources tree is kept for locating the change. Clause and rule are derived from it
    // when asked.
    super(pSource, pType);
    mRuleSet = pRuleSet;
    mSources = pSources;
    mOldFolders = pOldFolders;
    mNewFolders = pNewFolders;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  /**
   * Walks two levels up, to the parent of the sources tree's parent. Null when there is no sources
   * tree or the clause lookup yields null.
   */
  public RuleTree getRule() {
    RuleTree clause;
    if ((clause =  getClause()) != null)
      return  clause.getParent();
    return null;
  }

  /**
   * Read at call time as the sources tree's parent. Null when no sources tree was given.
   */
  public RuleTree getClause() {
    if (mSources != null)
      return  mSources.getParent();
    return null;
  }

  public AnyRuleTree getSources() { return mSources; }

  public InFoldersRuleTree getOldFolders() { return mOldFolders; }

  public InFoldersRuleTree getNewFolders() { return mNewFolders; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "insert folders" for INSERT.
      return typeName() + " folders";
  }

}
