/*
 * The scenario engine calls initialize with the action's parameters and then doAction on each
 * execution. doAction finds the item and makes it writable. It then evaluates each marker
 * parameter through the MarkerAction getters and passes them all to the configured marker
 * manager's addMarkerToItem. Marker failures come back as ProcessException.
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
 * Scenario action that adds a marker to an item.
 */
public abstract class AddMarkerToItem extends MarkerAction
{
  /** The item the action works on (the scenario's subject, for example). */
  protected abstract RepositoryItem getItemToUse(ProcessExecutionContext pContext);

  /**
   * Declares key as the one required String parameter; the rest are optional, and
   * extendedProperties is expected to be a Map.
   */
  public void initialize(Map pParameters) throws ProcessException {
    super.initialize(pParameters);
    storeRequiredParameter(pParameters, PARAM_KEY, String.class);
    storeOptionalParameter(pParameters, PARAM_VALUE, String.class);
    storeOptionalParameter(pParameters, PARAM_DATA, String.class);
    storeOptionalParameter(pParameters, PARAM_DUPMODE, String.class);
    storeOptionalParameter(pParameters, PARAM_MARKER_ITEM_TYPE, String.class);
    storeOptionalParameter(pParameters, PARAM_MARKER_PROPERTY_NAME, String.class);
    storeOptionalParameter(pParameters, PARAM_EXTENDED_PROPERTIES, Map.class);
  }

  /**
   * A null item fails the action; a read-only item is replaced by the version for update from the
   * marker manager's repository, found by id and item descriptor name.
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
      // Arguments are evaluated left to right, so a missing item throws before any marker
      // parameter is read.
      getMarkerConfiguration().getMarkerManager().addMarkerToItem(getMutableItem(pContext), getKey(pContext),
        getValue(pContext), getData(pContext), getMarkerItemType(pContext), getMarkerPropertyName(pContext),
        getExtendedProperties(pContext), getDuplicationMode(pContext));
    }
    catch (MarkerException e) {
      throw new ProcessException(e);
    }
  }
}
