package atg.ui.bizui.dcteditor.event;

import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;

/**
 * This is the event that is broadcast to anyone interested in what is happening to a
 * <code>RuleSetReference</code> in an <code>DCTModel</code>.
 * @see                  DCTModel
 * @see                  DCTRuleSetEvent
 * 
 */
public class DCTReferenceEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = 552521028079391543L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTReferenceEvent.java#2 $$Change: 768647 $";

  protected RuleSet mRuleSet;
  protected RuleSetReference mReference;

  /**
   * The rule set and reference are stored as passed. Nothing here checks them for null.
   */
  public DCTReferenceEvent(Object pSource, int pType,  RuleSet pRuleSet, RuleSetReference pReference)
  {
    super(pSource,pType);
    mRuleSet = pRuleSet;
    mReference = pReference;
  }

  public RuleSet getRuleSet() { return mRuleSet; }

  public RuleSetReference getReference() { return mReference; }
    
  /**
   *  Returns a string describing the event.
   */
  public String toString() {
      // Uses the word "include", not "reference", e.g. "insert include" for INSERT, or " include"
      // for an unknown type.
      return typeName() + " include";
  }

}
