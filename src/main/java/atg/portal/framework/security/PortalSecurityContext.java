package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.security.SecurityContext;

/**
 * @beaninfo
 *        description: The security context associated with the Portal Service Framework.
 **/

public class PortalSecurityContext
  extends SecurityContext
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/PortalSecurityContext.java#2 $$Change: 768828 $";

  /**
   * Constructor. Creates the security context for the Portal Service framework.
   **/

  public PortalSecurityContext (PortalImpl mPortal) {
    // Built from the portal's security configuration rather than a parent context, with
    // PORTAL_RIGHTS; the portal must have that configuration set.
    super(mPortal.getSecurityConfiguration(),
          PortalAccessRights.PORTAL_RIGHTS);
  } // PortalSecurityContext

} // class PortalSecurityContext
