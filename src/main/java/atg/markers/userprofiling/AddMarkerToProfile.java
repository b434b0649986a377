package atg.markers.userprofiling;

import atg.markers.scenario.AddMarkerToItem;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;

/**
 * The AddMarkerToProfile class adds a marker to the profile that is the
 * subject of the process execution context.
 *
 **/
public class AddMarkerToProfile extends AddMarkerToItem
{
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/AddMarkerToProfile.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Method: getItemToUse
  // Input: pContext = process execution context
  // Return: the subject of the process execution context
  // Purpose: Gets a repository item to use as context for getting the marker properties
  //-------------------------------------
  protected RepositoryItem getItemToUse(ProcessExecutionContext pContext)
  {
    // pContext must not be null, since getSubject is called on it directly. The subject is
    // returned as is, and the base class reads marker properties from it and marks it.
    RepositoryItem profile;
    profile=pContext.getSubject();

     return profile;

  }

}
