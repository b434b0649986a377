/*
 * Each public method resolves the item to mark from the current request and hands it to the
 * inherited marker operations, with the process name as the marker key and the stage as the marker
 * value. The constructor replaces the inherited defaults, and a read-only item is swapped for a
 * writable one before any change. Outside a request no item can be found, so every method throws
 * MarkerException.
 */
package atg.markers.bp;

import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Map;

/**
 * Records which stages of a business process the current item (the component at
 * markedItemPath in the current request, for example the shopper's profile) has reached: a
 * stage is a marker whose key is the business process name and whose value is the stage.
 */
public class BusinessProcessManager extends RepositoryMarkerManager implements BusinessProcessConstants
{
  /**
   * Nucleus path resolved in the current request; by default it names the profile component.
   */
  private String mMarkedItemPath = "/atg/userprofiling/Profile";
  public String getMarkedItemPath() { return mMarkedItemPath; }
  public void setMarkedItemPath(String pPath) { mMarkedItemPath = pPath; }

  /**
   * Replaces the inherited defaults with the business process item type and property names from
   * BusinessProcessConstants.
   */
  public BusinessProcessManager() {
    setDefaultMarkerItemType(DEFAULT_BP_MARKER_ITEM_TYPE);
    setDefaultMarkerPropertyName(DEFAULT_BP_MARKER_PROPERTY_NAME);
  }

  /** The item marked: the repository item behind the component at markedItemPath. */
  protected MutableRepositoryItem getMarkedItem() throws MarkerException {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Without a current request the component is null, which fails the RepositoryItem test below
    // and throws.
    Object component = request == null ? null : request.resolveName(getMarkedItemPath());
    // A Profile component is not itself the repository item, so its data source is tested in its
    // place.
    if (component instanceof atg.userprofiling.Profile)
      component = ((atg.userprofiling.Profile) component).getDataSource();
    if (!(component instanceof RepositoryItem))
      throw new MarkerException("No item to mark at " + getMarkedItemPath());
    RepositoryItem item = (RepositoryItem) component;
    // An item that is already mutable is returned as is; otherwise a writable version is fetched
    // from this manager's repository by repository id and item descriptor name.
    if (item instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) item;
    try {
      return getRepository().getItemForUpdate(item.getRepositoryId(), item.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException e) {
      // Repository failures surface as MarkerException, so callers handle a single exception type.
      throw new MarkerException(e);
    }
  }

  /**
   * Adds the stage as a marker keyed by the process name; item type, property, extended properties
   * and duplication mode pass through unchanged.
   */
  public RepositoryItem addBusinessProcessStage(String pBusinessProcessName, String pStage, String pData,
                                                String pMarkerItemType, String pMarkerPropertyName,
                                                Map pExtendedProperties, String pDuplicationMode)
    throws MarkerException {
    return addMarkerToItem(getMarkedItem(), pBusinessProcessName, pStage, pData, pMarkerItemType,
                           pMarkerPropertyName, pExtendedProperties, pDuplicationMode);
  }

  /**
   * Returns the count from removeMarkersFromItem for the markers that match the process name,
   * stage and data.
   */
  public int removeBusinessProcessStage(String pBusinessProcessName, String pStage, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return removeMarkersFromItem(getMarkedItem(), pBusinessProcessName, pStage, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public boolean hasBusinessProcessStage(String pBusinessProcessName, String pStage, String pData,
                                         String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return hasMarker(getMarkedItem(), pBusinessProcessName, pStage, pData, pMarkerPropertyName, pExtendedProperties);
  }

  /** The latest stage marker of the process, if it is the stage asked for; else null. */
  public RepositoryItem matchMostRecentBusinessProcessStage(String pBusinessProcessName, String pStage, String pData,
                                                            String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // Example: after the stages "browse" and then "checkout" are recorded, asking for "browse"
    // gives null and asking for "checkout" gives the marker.
    return matchLastMarkerWithKey(getMarkedItem(), pBusinessProcessName, pStage, pData, pMarkerPropertyName, pExtendedProperties);
  }
}
