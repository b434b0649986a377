package atg.ui.repository.event;

import java.util.EventListener;

/**
 * Common interface for EventCaster and implementers of 
 * RepositoryObjectSelectionListener 
 */
public interface RepositoryObjectSelectionListener
  extends
    EventListener
{
  //-------------------------------------
  /**
  * Class version string
  */

  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryObjectSelectionListener.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * Method definition for a repository event fired by DisplayControllers
   * whenever a repository object is selected from a RepositoryTree or
   * RepositoryTable.
   * @param pSelEvent the description of the selection
   * @see RepositoryObjectSelectionEvent
   */
  public void
  repositoryObjectSelected (RepositoryObjectSelectionEvent pSelEvent);
}
