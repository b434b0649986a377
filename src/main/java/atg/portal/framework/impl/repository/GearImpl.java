package atg.portal.framework.impl.repository;

import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A gear of a page, a "gear" item. It has no gear definition, so it offers no modes; the values
 * of its user parameters are kept with it.
 */
public class GearImpl implements Gear
{
  PortalImpl mPortal;
  RepositoryItem mItem;
  Map mUserParameterValues = new HashMap();

  public GearImpl(PortalImpl pPortal, RepositoryItem pItem) {
    mPortal = pPortal;
    mItem = pItem;
  }

  public PortalImpl getPortal() { return mPortal; }

  public String getId() { return mItem.getRepositoryId(); }

  public String getName(Locale pLocale) { return (String) mItem.getPropertyValue("name"); }

  public GearDefinition getGearDefinition() { return null; }

  public boolean hasMode(String pGearMode, String pDisplayMode, String pDeviceOutput) { return false; }

  public void setGearUserParameterValues(String pName, List pValues) {
    mUserParameterValues.put(pName, pValues);
  }

  /** The values of a user parameter, or null */
  /** The default of the gear item's alertDefaults map (message type to setting) for the message type */
  public atg.portal.alert.AlertParameter getGearAlertParameter(String pMessageType) {
    Map defaults = (Map) mItem.getPropertyValue("alertDefaults");
    Object value = (defaults == null || pMessageType == null) ? null : defaults.get(pMessageType);
    return (value == null) ? null : new atg.portal.alert.AlertParameter(pMessageType, value.toString());
  }

  public List getGearUserParameterValues(String pName) {
    return (List) mUserParameterValues.get(pName);
  }
}
