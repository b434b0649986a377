/*
 * Extends the container's preferences with an optional portlet mode. The superclass is built from
 * either a portlet entity or a portlet definition.
 */
package atg.portal.portletstandard.core.impl;

import javax.portlet.PortletMode;
import org.apache.pluto.core.impl.PortletPreferencesImpl;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.portlet.PortletDefinition;

/**
 * The preferences of a portlet of a gear, read from its entity (the gear instance) or its
 * definition; the portlet mode they were asked for in is kept when given.
 */
public class ATGPortletPreferences extends PortletPreferencesImpl
{
  /**
   * Set only by the first constructor.
   */
  PortletMode mPortletMode;

  public ATGPortletPreferences(PortletMode pPortletMode, Integer pMethodId, PortletEntity pEntity) {
    super(pMethodId, pEntity);
    mPortletMode = pPortletMode;
  }

  /**
   * Without a mode argument the mode stays null, as it also does for the definition-based
   * constructor.
   */
  public ATGPortletPreferences(Integer pMethodId, PortletEntity pEntity) {
    super(pMethodId, pEntity);
  }

  public ATGPortletPreferences(Integer pMethodId, PortletDefinition pPortletDefinition) {
    super(pMethodId, pPortletDefinition);
  }

  /** The portlet mode the preferences were asked for in, or null. */
  public PortletMode getPortletMode() {
    return mPortletMode;
  }
}
