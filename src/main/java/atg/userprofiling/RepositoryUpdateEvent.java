/*
 * Defines a contract for events that carry the repository item they changed, as a readable and
 * writable bean property that listeners can query.
 */
package atg.userprofiling;

import atg.repository.RepositoryItem;

public interface RepositoryUpdateEvent
{

  //------------------------------------------------------------------------------------------------
  // Constants
  //------------------------------------------------------------------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/RepositoryUpdateEvent.java#2 $$Change: 768647 $";

  //------------------------------------------------------------------------------------------------
  // Properties
  //------------------------------------------------------------------------------------------------

  public void setUpdatedItem(RepositoryItem pUpdatedItem);
  /**
   * Implementations may return a fallback when nothing was set; SessionEvent, for example, returns
   * its profile instead of null.
   */
  public RepositoryItem getUpdatedItem();
}
