/*
 * Wraps a gearDefinition item. Gear modes are built from the urls list on every call, and user
 * parameter defaults are saved through GearImpl.storeValue, which hands back the saved item.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.framework.GearParameter;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A gear definition, a "gearDefinition" item: its "urls" entries are
 * "gearMode.displayMode.deviceOutput=URL"; its user parameters' default values are kept in the map
 * "userParameterDefaults" (values joined by new lines, see {@link GearImpl#joinValues}).
 */
public class GearDefinitionImpl implements GearDefinition
{
  PortalImpl mPortal;
  RepositoryItem mItem;

  public GearDefinitionImpl(PortalImpl pPortal, RepositoryItem pItem) {
    mPortal = pPortal;
    mItem = pItem;
  }

  public String getId() { return mItem.getRepositoryId(); }

  public String getName(Locale pLocale) { return (String) mItem.getPropertyValue("name"); }

  public GearMode getGearMode(String pGearModeName) {
    ModeURLs modes = new ModeURLs((List) mItem.getPropertyValue("urls"));
    // The mode is returned only when the urls list has it; the second ModeURLs gets the same list
    // and the mode name with a dot after it, such as "content." for "content".
    return modes.hasMode(pGearModeName) ? new ModeURLs(modes.mURLs, pGearModeName + ".") : null;
  }

  /** The definition has no instance parameters of its own. */
  public GearParameter getGearInstanceParameter(String pName) { return null; }

  public void addGearUserParameter(GearParameter pParameter) {
    // Only the parameter's defaults are recorded, under its name; none of its other fields are
    // stored.
    setGearUserParameterDefaultValues(pParameter.getName(), pParameter.getDefaultValuesAsList());
  }

  /** The default values of the user parameter, or null */
  public List getGearUserParameterDefaultValues(String pName) {
    Map defaults = (Map) mItem.getPropertyValue("userParameterDefaults");
    // Null when there is no defaults map or no entry for the name; a stored empty string gives an
    // empty list.
    return GearImpl.splitValues((defaults == null) ? null : (String) defaults.get(pName));
  }

  public void setGearUserParameterDefaultValues(String pName, List pValues) {
    // mItem takes the saved item so that later reads see the new defaults; on a repository failure
    // it stays as it was.
    mItem = GearImpl.storeValue(mPortal, mItem, "userParameterDefaults", pName, pValues);
  }
}
