/*
 * Wraps one gear item and reads its properties on every call, fetching the definition again each
 * time. User parameter values and definition defaults share one format: joinValues joins a list
 * with new lines, storeValue saves it as a string in a map property, and splitValues splits it
 * back.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A gear of a page, a "gear" item: its modes are those of its "gearDefinition" item; the values
 * of its user parameters are kept in its map "userParameterValues" (values joined by new lines).
 */
public class GearImpl implements Gear
{
  PortalImpl mPortal;
  RepositoryItem mItem;

  public GearImpl(PortalImpl pPortal, RepositoryItem pItem) {
    mPortal = pPortal;
    mItem = pItem;
  }

  public PortalImpl getPortal() { return mPortal; }

  public String getId() { return mItem.getRepositoryId(); }

  public String getName(Locale pLocale) { return (String) mItem.getPropertyValue("name"); }

  public GearDefinition getGearDefinition() {
    RepositoryItem definition = (RepositoryItem) mItem.getPropertyValue("gearDefinition");
    // Without a definition, hasMode is false, and getGearUserParameterValues gives null for any
    // name the gear itself lacks.
    if (definition == null)
      return null;
    // the stored definition, with the defaults saved since this gear was read
    RepositoryItem stored = mPortal.getItem(definition.getRepositoryId(), "gearDefinition");
    return new GearDefinitionImpl(mPortal, (stored != null) ? stored : definition);
  }

  public boolean hasMode(String pGearMode, String pDisplayMode, String pDeviceOutput) {
    GearDefinition definition = getGearDefinition();
    GearMode gearMode = (definition == null) ? null : definition.getGearMode(pGearMode);
    DisplayMode displayMode = (gearMode == null) ? null : gearMode.getDisplayMode(pDisplayMode);
    // The check stops at the first missing level, so an unknown gear mode, display mode or device
    // output each gives false.
    return displayMode != null && displayMode.hasDeviceOutput(pDeviceOutput);
  }

  public void setGearUserParameterValues(String pName, List pValues) {
    mItem = storeValue(mPortal, mItem, "userParameterValues", pName, pValues);
  }

  /** The default of the gear item's alertDefaults map (message type to setting) for the message type */
  public atg.portal.alert.AlertParameter getGearAlertParameter(String pMessageType) {
    Map defaults = (Map) mItem.getPropertyValue("alertDefaults");
    Object value = (defaults == null || pMessageType == null) ? null : defaults.get(pMessageType);
    return (value == null) ? null : new atg.portal.alert.AlertParameter(pMessageType, value.toString());
  }

  /** The gear's values of a user parameter, else its definition's default values, or null */
  public List getGearUserParameterValues(String pName) {
    Map values = (Map) mItem.getPropertyValue("userParameterValues");
    List list = splitValues((values == null) ? null : (String) values.get(pName));
    // The fallback applies only when the gear has no entry at all; a stored empty string gives an
    // empty list and hides the default.
    if (list == null && getGearDefinition() instanceof GearDefinitionImpl)
      list = ((GearDefinitionImpl) getGearDefinition()).getGearUserParameterDefaultValues(pName);
    return list;
  }

  /** Values joined by new lines, as they are stored */
  static String joinValues(List pValues) {
    StringBuilder joined = new StringBuilder();
    for (int i = 0; pValues != null && i < pValues.size(); i++) {
      if (i > 0)
        joined.append('\n');
      joined.append(pValues.get(i));
    }
    return joined.toString();
  }

  static List splitValues(String pJoined) {
    return (pJoined == null) ? null
      : (pJoined.length() == 0) ? new java.util.ArrayList() : new java.util.ArrayList(java.util.Arrays.asList(pJoined.split("\n", -1)));
  }

  /** Puts the values under the name in a map property of the item and saves the item; returns the saved item */
  static RepositoryItem storeValue(PortalImpl pPortal, RepositoryItem pItem, String pProperty, String pName, List pValues) {
    try {
      atg.repository.MutableRepository repository = (atg.repository.MutableRepository) pPortal.getPortalRepository();
      // The item descriptor name comes from pItem, so the same code updates both gear and
      // gearDefinition items.
      atg.repository.MutableRepositoryItem item =
        repository.getItemForUpdate(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
      Map map = (Map) item.getPropertyValue(pProperty);
      // The stored map is copied and the copy is set on the item, leaving the map the item
      // returned unchanged.
      Map values = (map == null) ? new HashMap() : new HashMap(map);
      // Example: {color=red} with the name size and the values [S, M] becomes {color=red,
      // size=S\nM}.
      values.put(pName, joinValues(pValues));
      item.setPropertyValue(pProperty, values);
      repository.updateItem(item);
      return item;
    }
    catch (atg.repository.RepositoryException e) {
      if (pPortal.isLoggingError())
        pPortal.logError(e);
      // On failure pItem is returned unchanged, so callers keep the old values; the error is
      // passed to pPortal.logError only when pPortal.isLoggingError() is true.
      return pItem;
    }
  }
}
