package atg.ui.repository.event;

import java.util.EventListener;

/**
 * Common interface for EventCaster and implementers of 
 * RepositoryObjectDeletionListener 
 */

public interface RepositoryObjectDeletionListener
  extends
    EventListener
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryObjectDeletionListener.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * Method definition for a repository event fired by DisplayControllers
   * whenever a repository object is deleted from a model.
   * @param pDelEvent the description of the deletion
   * @see RepositoryObjectDeletionEvent
   */
  public void
  repositoryObjectDeleted (RepositoryObjectDeletionEvent pDelEvent);
}
