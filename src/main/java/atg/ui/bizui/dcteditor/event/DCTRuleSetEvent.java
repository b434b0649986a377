package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.RuleSet;

/**
 * This is the event that is broadcast to anyone interested in what is happening to a
 * <code>RuleSet</code> in an <code>DCTModel</code>.  This can be insertions, deletions, etc.
 * @see                  DCTModel
 * @see                  DCTRuleEvent
 * @see                  DCTClauseEvent
 * @see                  DCTConditionEvent
 * 
 */
public class DCTRuleSetEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = -1992725892316403683L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTRuleSetEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected int mOldPosition = -1;
  protected int mNewPosition = -1;

  /**
   * Positions are stored exactly as given, with no range check. Each getter returns what the
   * constructor received.
   */
  public DCTRuleSetEvent(Object pSource, int pType, RuleSet pRuleSet, 
                          int pOldPosition, int pNewPosition)
  {
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mOldPosition = pOldPosition;
    mNewPosition = pNewPosition;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  public int getOldPosition() { return mOldPosition; }

  public int getNewPosition() { return mNewPosition; }

  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // For example "move ruleset" for MOVE, or " ruleset" for an unknown type.
      return typeName() + " ruleset";
  }

}
