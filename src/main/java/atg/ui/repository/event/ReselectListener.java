/*
 * Listener callback with no arguments that asks the receiver to reselect; nothing in the call says
 * what to reselect.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface ReselectListener
  extends EventListener
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/ReselectListener.java#2 $$Change: 768647 $";

  
  public void reselect ();
}
