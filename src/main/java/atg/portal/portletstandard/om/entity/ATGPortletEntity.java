/*
 * Adapts a gear to the portlet container, acting as entity, entity control and window in one
 * object. The constructor reads the gear's user parameter values for the named preferences into a
 * preference set. It also wraps the gear's definition in a nested definition that carries the
 * validator class name. The container reads the preferences, the mode and the definition through
 * the getters. store walks the preference set and writes each preference back with the entity's
 * mode, while the id and definition setters, reset and several getters do nothing or return null.
 */
package atg.portal.portletstandard.om.entity;

import atg.portal.framework.Gear;
import atg.portal.framework.impl.repository.GearImpl;
import atg.portal.portletstandard.om.common.ATGObjectID;
import atg.portal.portletstandard.om.common.ATGPortletPreference;
import atg.portal.portletstandard.om.common.ATGPortletPreferenceSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.portlet.PortletMode;

import atg.portal.framework.GearDefinition;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DisplayName;
import org.apache.pluto.om.common.LanguageSet;
import org.apache.pluto.om.common.ParameterSet;
import org.apache.pluto.om.common.SecurityRoleRefSet;
import org.apache.pluto.om.portlet.ContentTypeSet;
import org.apache.pluto.om.portlet.PortletApplicationDefinition;
import org.apache.pluto.om.servlet.ServletDefinition;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.entity.PortletApplicationEntity;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.entity.PortletEntityCtrl;
import org.apache.pluto.om.portlet.PortletDefinition;
import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.om.window.PortletWindowList;

/**
 * A gear as the portlet container sees it, and the window it renders in: its preferences are the gear's user parameters
 * (names given), read with the gear's values or its definition's defaults; storing writes each
 * preference back in the portlet mode given (edit_defaults: as the definition's defaults).
 */
public class ATGPortletEntity implements PortletEntity, PortletEntityCtrl, PortletWindow
{
  /**
   * Kept so that getId can ask the gear for its id on each call.
   */
  Gear mGear;
  /**
   * Fixed at construction; getPortletMode reports it, and store passes it to every preference it
   * writes.
   */
  PortletMode mPortletMode;
  ATGPortletPreferenceSet mPreferenceSet;
  PortletDefinition mPortletDefinition;

  /**
   * @param pValidatorClassName the class of the PreferencesValidator that checks stored
   *   preferences, or null
   */
  public ATGPortletEntity(Gear pGear, PortletMode pPortletMode, String[] pPreferenceNames, String pValidatorClassName) {
    mGear = pGear;
    mPortletMode = pPortletMode;
    HashMap preferences = new HashMap();
    // The null check sits in the loop condition, so a null name array gives an empty preference
    // set instead of an exception.
    for (int i = 0; pPreferenceNames != null && i < pPreferenceNames.length; i++) {
      // Only a GearImpl can supply values; for any other Gear, or for a name with no values, that
      // preference is left out of the set.
      java.util.List values = (pGear instanceof GearImpl) ? ((GearImpl) pGear).getGearUserParameterValues(pPreferenceNames[i]) : null;
      if (values != null)
        preferences.put(pPreferenceNames[i], new ATGPortletPreference(pGear, pPreferenceNames[i], values, false));
    }
    // The entity's own set gets no validator class; the name the caller passes goes only to the
    // definition's set built next.
    mPreferenceSet = new ATGPortletPreferenceSet(pGear, preferences, null);
    // A null gear throws a NullPointerException here, because this line dereferences pGear
    // directly.
    mPortletDefinition = new GearPortletDefinition(pGear.getGearDefinition(), pValidatorClassName);
  }

  /**
   * A new ATGObjectID is built from the gear id on every call, so two calls never return the same
   * object.
   */
  public ObjectID getId() { return new ATGObjectID(mGear.getId()); }

  /** The window shows this entity */
  public PortletEntity getPortletEntity() { return this; }

  /** The portlet mode the gear is rendered or configured in */
  public PortletMode getPortletMode() { return mPortletMode; }

  public PreferenceSet getPreferenceSet() { return mPreferenceSet; }

  public PortletDefinition getPortletDefinition() { return mPortletDefinition; }

  /**
   * No application entity, window list or description is provided; these getters always return
   * null.
   */
  public PortletApplicationEntity getPortletApplicationEntity() { return null; }

  public PortletWindowList getPortletWindowList() { return null; }

  public Description getDescription(Locale pLocale) { return null; }

  /**
   * Both setters ignore their arguments: the id always comes from the gear and the definition from
   * the constructor.
   */
  public void setId(String pId) { }

  public void setPortletDefinition(PortletDefinition pPortletDefinition) { }

  /** Writes each preference back for the portlet mode */
  public void store() {
    // Preferences are written one at a time in set order, each with the current mode; an exception
    // from one ends the loop and leaves the rest unwritten.
    for (Iterator i = mPreferenceSet.iterator(); i.hasNext(); )
      ((ATGPortletPreference) i.next()).store(mPortletMode);
  }

  /**
   * reset does nothing, so any in-memory preference changes are left as they are.
   */
  public void reset() { }

  /**
   * The portlet definition of a gear: the defaults come with the gear's preferences, so its own
   * preference set is empty; it gives the validator of stored preferences.
   */
  static class GearPortletDefinition implements PortletDefinition
  {
    GearDefinition mGearDefinition;
    ATGPortletPreferenceSet mPreferenceSet;

    GearPortletDefinition(GearDefinition pGearDefinition, String pValidatorClassName) {
      mGearDefinition = pGearDefinition;
      // The map passed here is empty, so this set holds no preferences, only the validator class
      // name.
      mPreferenceSet = new ATGPortletPreferenceSet(pGearDefinition, new HashMap(), pValidatorClassName);
    }

    public ObjectID getId() { return null; }
    public String getClassName() { return null; }
    /**
     * The name comes from the gear definition, with null as the argument; a missing definition
     * gives a null name.
     */
    public String getName() { return (mGearDefinition == null) ? null : mGearDefinition.getName(null); }
    public Description getDescription(Locale pLocale) { return null; }
    public LanguageSet getLanguageSet() { return null; }
    public ParameterSet getInitParameterSet() { return null; }
    public SecurityRoleRefSet getInitSecurityRoleRefSet() { return null; }
    public PreferenceSet getPreferenceSet() { return mPreferenceSet; }
    public ContentTypeSet getContentTypeSet() { return null; }
    public PortletApplicationDefinition getPortletApplicationDefinition() { return null; }
    public ServletDefinition getServletDefinition() { return null; }
    public DisplayName getDisplayName(Locale pLocale) { return null; }
    public String getExpirationCache() { return null; }
    /**
     * Returns the loader of this nested class, not that of the gear or of the thread context.
     */
    public ClassLoader getPortletClassLoader() { return getClass().getClassLoader(); }
  }
}
