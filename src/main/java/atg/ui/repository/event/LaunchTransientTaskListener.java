/*
 * Listener callback that is handed a ClientRepositoryItem so that a transient task can be launched
 * for that item.
 */
package atg.ui.repository.event;

import atg.ui.repository.model.ClientRepositoryItem;

import java.util.EventListener;

public interface LaunchTransientTaskListener
  extends EventListener 
{
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/LaunchTransientTaskListener.java#2 $$Change: 768647 $";
    
  /**
   * Interface methods are implicitly abstract, so this modifier changes nothing.
   */
  public abstract void launchTransientTask(ClientRepositoryItem pItem);
}
