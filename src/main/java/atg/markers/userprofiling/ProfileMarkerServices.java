package atg.markers.userprofiling;

import atg.markers.InvalidMarkerException;
import atg.markers.MarkerConstants;
import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.nucleus.GenericService;
import atg.repository.xml.GetService;

/**
 * ProfileMarkerServices extends GenericService and provides a simple
 * service-based interface for performing common marker operations on profiles,
 * such as adding markers, removing markers, and checking whether or not a
 * marker exists. The operations take String values as arguments and are
 * delegated to the configured RepositoryMarkerManager, such as
 * atg.markers.userprofiling.ProfileMarkerManager.
 *
 **/
public class ProfileMarkerServices extends GenericService implements MarkerConstants
{
  // ----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/ProfileMarkerServices.java#2 $$Change: 768666 $";

  /**
   * Every operation delegates to this manager, so it must be set before any method is called.
   */
  protected RepositoryMarkerManager mRepositoryMarkerManager;
  protected GetService mGetService;
  protected String mMarkerMappingFileName;

 //-------------------------------------
  // Property: RepositoryMarkerManager
  //-------------------------------------

  public void setRepositoryMarkerManager( RepositoryMarkerManager pRepositoryMarkerManager ) {
    mRepositoryMarkerManager = pRepositoryMarkerManager;
  }

  public RepositoryMarkerManager getRepositoryMarkerManager() {
    return mRepositoryMarkerManager;
  }

  //-------------------------------------
  // Property: GetService
  //-------------------------------------

  public void setGetService( GetService pGetService ) {
    mGetService = pGetService;
  }

  public GetService getGetService() {
    return mGetService;
  }

  //-------------------------------------
  // Property: MarkerMappingFileName
  //  Name of the marker mapping file.
  //-------------------------------------

  public void setMarkerMappingFileName( String pMarkerMappingFileName ) {
    mMarkerMappingFileName = pMarkerMappingFileName;
  }

  protected String getMarkerMappingFileName() {
    return mMarkerMappingFileName;
  }

  /**
   * Adds a marker to the profile.
   *
   * @param pProfileId ID of the profile to which to add the marker.
   * @param pKey Marker key of marker to add to the profile.
   * @param pValue Marker value of marker to add to the profile (may be null).
   * @param pData Marker data of marker to add to the profile (may be null).
   * @param pDuplicationMode Duplication mode to use when adding the marker (may be null).
   * @return a boolean indicating whether or not a marker was returned by the marker manager.
   * @exception InvalidMarkerException Unable to add the marker to the profile.
   * @exception MarkerException There was another error adding the marker.
   **/
  public boolean addMarkerToProfile( String pProfileId, String pKey, String pValue, 
                                     String pData, String pDuplicationMode) 
    throws InvalidMarkerException, MarkerException
  {
    // The fifth argument is left null so the manager applies its own default. False means the
    // manager returned no marker item; failures arrive as exceptions instead.
    if (getRepositoryMarkerManager().addMarkerToItem (pProfileId, pKey, 
                                                      pValue, pData, null, pDuplicationMode ) == null) return false;
    else return true;
  }

  /**
   * Checks to see if a profile has a marker.
   *
   * @param pProfileId ID of the profile to which check. 
   * @param pKey Marker key to check.
   * @param pValue Marker value to check (may be null).
   * @param pData Marker data to check (may be null).
   * @return a boolean indicating whether or not the marker exists.
   * @exception MarkerException Error checking markers.
   **/
  public boolean hasMarker(String pProfileId, String pKey, 
			   String pValue, String pData) throws MarkerException
  {
    // The trailing null matches the one in addMarkerToProfile. Only the profile id and key are
    // required.
    return getRepositoryMarkerManager().hasMarker( pProfileId, pKey, pValue, pData, null );
  }


  /**
   * Checks to see if the most recently-added marker on the profile matches the specified
   * marker criteria.
   *
   * @param pProfileId ID of the profile to check.
   * @param pKey Marker key to match.
   * @param pValue Marker value to match (may be null).
   * @param pData Marker data to match (may be null).
   * @return boolean, which will be true if the most recent marker matches the criteria, or
   *  false if it does not.
   * @exception MarkerException Unable to create marker matching query.
   **/
  public boolean hasLastMarker( String pProfileId, String pKey, String pValue, String pData )
    throws MarkerException {
    
    RepositoryMarkerManager manager = getRepositoryMarkerManager();

    // matchLastMarker returns the matching marker or null, and only its presence is reported. A
    // different most-recent marker gives false even if an older one matches.
    if ( manager.matchLastMarker( pProfileId, pKey, pValue, pData, null ) == null  )
      return false;
    else
      return true;
  }


  /**
   * Checks to see if a profile's most recent marker of a given key 
   * matches the supplied marker criteria.
   *
   * @param pProfileId ID of the profile to to check.
   * @param pKey Marker key to match.
   * @param pValue Marker value to match (may be null).
   * @param pData Marker data to match (may be null).
   * @return boolean indicating whether or not the most 
   *         recently matching marker matches the specified criteria.
   * @exception MarkerException Unable to check markers.
   **/
  public boolean hasLastMarkerWithKey ( String pProfileId, String pKey, String pValue, String pData )
    throws MarkerException {

    RepositoryMarkerManager manager = getRepositoryMarkerManager();

    // Unlike hasLastMarker, the most recent marker is chosen among markers with pKey only. Markers
    // with other keys added later do not affect the result.
    if( manager.matchLastMarkerWithKey( pProfileId, pKey, pValue, pData, null ) == null )
      return false;
    else
      return true;
    
  }
  
  /**
   * Removes all markers from a profile that match the given key, value and data
   * (where value and data can be null for a wildcard match - in this case all
   * markers with the given key will be removed). If no markers match
   * these criteria, nothing is done.
   *
   * @param pProfileId ID of the profile to check.
   * @param pKey Key of marker(s) to remove.
   * @param pValue Value of marker(s) to remove (may be null).
   * @param pData Data of marker(s) to remove (may be null).
   * @return int indicating the number of markers removed.
   * @exception MarkerException Unable to remove markers.
   **/
  public int removeMarkersFromProfile( String pProfileId, String pKey, 
				       String pValue, String pData ) 
    throws MarkerException {

    // The manager's count is returned unchanged. It is 0 when no marker matches.
    return getRepositoryMarkerManager().
      removeMarkersFromItem ( pProfileId, pKey, pValue, pData, null );

  }

  /**
   * Removes all markers from the profile.
   *
   * @param pProfileId ID of the profile to check.
   * @return int indicating the number of markers removed.
   * @exception MarkerException Unable to remove markers.
   **/
  public int removeAllMarkersFromProfile( String pProfileId )
    throws MarkerException {

    // Markers are removed regardless of key, value or data.
    return getRepositoryMarkerManager().
       removeAllMarkersFromItem ( pProfileId );

  }
}
