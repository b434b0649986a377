package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.GearImpl;
import atg.security.SecurityContext;

/**
 * @beaninfo
 *        description: The security context associated with a Gear.
 **/

public class GearSecurityContext
  extends SecurityContext
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/GearSecurityContext.java#2 $$Change: 768828 $";

  /**
   * Constructor.
   * @param pGear
   */
  public GearSecurityContext (GearImpl pGear) {
    // Reads the gear's portal and that portal's security context, so both must be set before this
    // is built. Rights come from GEAR_RIGHTS.
    super(pGear . getPortal() . getSecurityContext(),
          PortalAccessRights.GEAR_RIGHTS,
          null,
          pGear);
  } // GearSecurityContext
  
} // class GearSecurityContext
