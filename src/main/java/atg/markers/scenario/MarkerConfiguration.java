/*
 * One shared component that each marker action and filter receives through configure, giving them
 * the RepositoryMarkerManager for their reads and writes.
 */
package atg.markers.scenario;

import atg.markers.RepositoryMarkerManager;
import atg.nucleus.GenericService;

/** Connects the marker scenario actions and filters to the marker manager they use. */
public class MarkerConfiguration extends GenericService
{
  /**
   * Null until configured; the marker filters then evaluate to false.
   */
  private RepositoryMarkerManager mMarkerManager;
  public RepositoryMarkerManager getMarkerManager() { return mMarkerManager; }
  public void setMarkerManager(RepositoryMarkerManager pManager) { mMarkerManager = pManager; }
}
