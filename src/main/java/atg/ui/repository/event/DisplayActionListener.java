/*
 * Listener callback that receives each DisplayActionEvent, which carries an action type constant,
 * item descriptor names and an ask-id flag.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface DisplayActionListener
  extends EventListener {
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/DisplayActionListener.java#2 $$Change: 768647 $";

  
  public void displayAction (DisplayActionEvent pEvent);
}
