/*
 * Listener callback with no arguments that signals refreshed descriptors, so nothing about what
 * changed reaches the receiver.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface RefreshDescriptorsListener
  extends EventListener
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RefreshDescriptorsListener.java#2 $$Change: 768647 $";
  public void descriptorsRefreshed ();
}
