/*
 * Listener callback for DisplaySelectionEvent objects, whose verify-only flag marks a selection
 * that is only proposed and may be rejected.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface DisplaySelectionListener
  extends EventListener
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/DisplaySelectionListener.java#2 $$Change: 768647 $";
  public void displaySelection (DisplaySelectionEvent pEvent);
}
