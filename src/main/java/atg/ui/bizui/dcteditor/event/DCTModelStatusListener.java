package atg.ui.bizui.dcteditor.event;

import java.util.EventListener;

/**
 * This interface specifies the event listener for model status changes.
 *
 * 
 */
public interface DCTModelStatusListener extends EventListener
{
  /** Internal field for tracking versions **/
  String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTModelStatusListener.java#2 $$Change: 768647 $";

  /**
   * The event's bits may carry B_DIRTY, B_VALID or both at once.
   */
  void modelStatusChanged(DCTModelStatusEvent e);
}
