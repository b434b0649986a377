/*
 * Builds the security context for a community by passing the security context of the community's
 * portal, the community access rights, a null third argument and the community itself to the
 * SecurityContext constructor.
 */
package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.security.SecurityContext;

/**
 * @beaninfo
 *        description: The security context associated with a Community.
 **/

public class CommunitySecurityContext
  extends SecurityContext
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/CommunitySecurityContext.java#2 $$Change: 768828 $";

  /**
   * Constructor.
   * @param pCommunity
   */
  public CommunitySecurityContext (CommunityImpl pCommunity) {
    // Dereferences the community and then its portal, so a null community or a community with no
    // portal fails with a NullPointerException.
    super(pCommunity . getPortal() . getSecurityContext(),
          PortalAccessRights.COMMUNITY_RIGHTS,
          null,
          pCommunity);
  } // CommunitySecurityContext
  
} // class CommunitySecurityContext
