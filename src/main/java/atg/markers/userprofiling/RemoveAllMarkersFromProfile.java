package atg.markers.userprofiling;

import atg.markers.scenario.RemoveAllMarkersFromItem;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;

/**
 *  The RemoveAllMarkersFromProfile class removes all markers from the
 * profile that is the subject of the process execution context.
 *
 **/
public class RemoveAllMarkersFromProfile extends RemoveAllMarkersFromItem {

  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/RemoveAllMarkersFromProfile.java#2 $$Change: 768666 $";

   //-------------------------------------
  // Method: getItemToUse
  // Input: pContext = process execution context
  // Return: the subject of the context, or null if there is no context
  // Purpose: Gets a repository item to use as context for getting the marker properties
  //-------------------------------------
  protected RepositoryItem getItemToUse(ProcessExecutionContext pContext) {
    // A missing context yields a null item rather than an exception. Otherwise markers are removed
    // from whatever item is the subject.
    if ( pContext != null)
      return pContext.getSubject();
    return null;
  }
}
