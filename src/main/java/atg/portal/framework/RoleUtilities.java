/*
 * Gives callers the Persona of the portal administrator role.
 */
package atg.portal.framework;

import atg.security.GenericPersona;
import atg.security.Persona;

/**
 * The personae of the portal's own roles.
 */
public class RoleUtilities
{
  /** The name of the role of the portal administrators */
  public static final String PORTAL_ADMIN_ROLE = "portalAdministrator";

  /**
   * Built once from PORTAL_ADMIN_ROLE, so every caller receives this same instance.
   */
  private static final Persona sPortalAdminPersona = new GenericPersona(PORTAL_ADMIN_ROLE, null);

  /** The persona that work done on behalf of the portal administrators runs with */
  public static Persona getPortalAdminPersona() {
    return sPortalAdminPersona;
  }
}
