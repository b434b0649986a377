package atg.markers.userprofiling;

import atg.markers.scenario.RemoveMarkersFromItem;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;

/**
 *  The RemoveMarkersFromProfile class removes markers from the profile
 * that is the subject of the process execution context.
 *
 **/
public class RemoveMarkersFromProfile extends RemoveMarkersFromItem {

  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/RemoveMarkersFromProfile.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Method: getItemToUse
  // Input: pContext = process execution context
  // Return: repository Item
  // Purpose: Gets a repository item to use as context for getting the marker properties
  //-------------------------------------
  protected RepositoryItem getItemToUse(ProcessExecutionContext pContext) {
    // A missing context yields a null item rather than an exception. The subject is used as is,
    // whatever its item type.
    if ( pContext != null )
      return pContext.getSubject();
    return null;
  }
}
