/*
 * Listener callback for RefreshRepositoryEvent objects, whose getRepositoryName tells which
 * repository was refreshed.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface RefreshRepositoryListener extends EventListener 
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RefreshRepositoryListener.java#2 $$Change: 768647 $";
  public void repositoryRefreshed (RefreshRepositoryEvent refreshRepEvent);
}
