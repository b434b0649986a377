package atg.ui.bizui.dcteditor.event;

import java.util.BitSet;
import java.util.EventObject;

/**
 * This is the event that is broadcast to anyone interested in what is happening to
 * an <code>DCTModel</code> status.  This can be dirty or valid.
 * @see                  DCTModel
 * @see                  DCTModelStatusListener
 * @see                  DCTRuleSetEvent
 * 
 */
public class DCTModelStatusEvent extends EventObject
{
  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTModelStatusEvent.java#2 $$Change: 768647 $";

  /** @exclude */
  static final long serialVersionUID = -6862852066603045549L;

  /**
   * These are bit indices into mStatusBits, not masks. Bit 0 is given no meaning here.
   */
  public static final int B_DIRTY = 1;
  public static final int B_VALID = 2;

  protected BitSet mStatusBits = new BitSet();

  public DCTModelStatusEvent(Object pSource, int mStatusBit)
  {
    super(pSource);
    // BitSet.set throws IndexOutOfBoundsException for a negative index.
    mStatusBits.set(mStatusBit);
  }

  public DCTModelStatusEvent(Object pSource, BitSet mBits)
  {
    super(pSource);
    // Bits are or-ed into the event's own set, so later changes to the argument do not reach the
    // event. A null set throws NullPointerException.
    mStatusBits.or(mBits);
  }

  /**
   * Returns the event's own set, so a caller's changes affect isDirtyEvent and isValidationEvent.
   */
  public BitSet getStatusBits() { return mStatusBits; }

  public boolean isDirtyEvent() { return mStatusBits.get(B_DIRTY); }

  public boolean isValidationEvent() { return mStatusBits.get(B_VALID); }
}
