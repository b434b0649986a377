package atg.ui.bizui.dcteditor.event;

import java.util.EventListener;

/**
 * This is the listener used by the <code>DCTModel</code> to propagate changes in 
 * selection outside of the editor.
 *
 * 
 */
public interface DCTSelectionListener extends EventListener
{
  /** Internal field for tracking versions **/
  String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSelectionListener.java#2 $$Change: 768647 $";

  /**
   * The event's context gives the selected object its meaning.
   */
  void selectionChanged(DCTSelectionEvent e);
}
