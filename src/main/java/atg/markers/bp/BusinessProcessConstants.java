/*
 * Shared names for the business process markers: the default marker item type and item property, a
 * marker key name, and the parameter names for process and stage.
 */
package atg.markers.bp;

/** Names used by the business process markers. */
public interface BusinessProcessConstants
{
  public static final String DEFAULT_BP_MARKER_ITEM_TYPE = "bpMarker";
  public static final String DEFAULT_BP_MARKER_PROPERTY_NAME = "bpMarkers";
  public static final String BP_MARKER_KEY = "BusinessProcess";
  public static final String PARAM_BP_NAME = "businessProcessName";
  public static final String PARAM_BP_STAGE = "businessProcessStage";
}
