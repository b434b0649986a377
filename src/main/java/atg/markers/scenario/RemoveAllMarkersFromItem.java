/*
 * On each execution doAction finds the item and makes it writable. It then asks the configured
 * marker manager to remove every marker from the item, optionally under a given marker property.
 * Marker failures become ProcessException.
 */
package atg.markers.scenario;

import atg.markers.MarkerException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Map;

/**
 * Scenario action that removes all markers of an item.
 */
public abstract class RemoveAllMarkersFromItem extends MarkerAction
{
  /** The item the action works on (the scenario's subject, for example). */
  protected abstract RepositoryItem getItemToUse(ProcessExecutionContext pContext);

  /**
   * markerPropertyName is the only parameter; when it is absent the getter gives null.
   */
  public void initialize(Map pParameters) throws ProcessException {
    super.initialize(pParameters);
    storeOptionalParameter(pParameters, PARAM_MARKER_PROPERTY_NAME, String.class);
  }

  /**
   * A null item fails; a read-only one is swapped for the version for update from the manager's
   * repository, found by id and item descriptor name.
   */
  protected MutableRepositoryItem getMutableItem(ProcessExecutionContext pContext) throws ProcessException {
    RepositoryItem item = getItemToUse(pContext);
    if (item == null)
      throw new ProcessException("No item to work on");
    if (item instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) item;
    try {
      return getMarkerConfiguration().getMarkerManager().getRepository()
        .getItemForUpdate(item.getRepositoryId(), item.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException e) {
      // Repository errors are wrapped, so the action reports only ProcessException.
      throw new ProcessException(e);
    }
  }

  public void doAction(ProcessExecutionContext pContext) throws ProcessException {
    try {
      // getMutableItem runs before the property name is evaluated.
      getMarkerConfiguration().getMarkerManager().removeAllMarkersFromItem(getMutableItem(pContext), getMarkerPropertyName(pContext));
    }
    catch (MarkerException e) {
      throw new ProcessException(e);
    }
  }
}
