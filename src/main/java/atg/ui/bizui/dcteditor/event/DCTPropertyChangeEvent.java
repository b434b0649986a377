package atg.ui.bizui.dcteditor.event;

/**
 * This is the event that is broadcast to anyone interested in a change of a named
 * property in an <code>DCTModel</code>.  It is always of type <code>REPLACE</code>.
 * @see                  DCTModel
 * @see                  DCTRuleSet
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTConditionEvent
 * 
 */
public class DCTPropertyChangeEvent extends DCTModelEvent
{
  /** @exclude */
  static final long serialVersionUID = 5535598075752446022L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTPropertyChangeEvent.java#2 $$Change: 768647 $";

  protected String mPropertyName;

  public DCTPropertyChangeEvent(Object pSource, String pPropertyName)
  {
    // The type is fixed to REPLACE, so typeName() always returns "replace" for this event. The
    // property name is stored as given and may be null.
    super(pSource,REPLACE);
    mPropertyName = pPropertyName;
  }

  public String getPropertyName() { return mPropertyName; }
}
