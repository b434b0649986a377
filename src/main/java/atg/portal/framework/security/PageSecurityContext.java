/*
 * Builds the security context for a page by passing the page's portal security context, the page
 * access rights, a null third argument and the page itself to the SecurityContext constructor.
 */
package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.PageImpl;
import atg.security.SecurityContext;

/**
 * @beaninfo
 *        description: The security context associated with a Page.
 **/

public class PageSecurityContext
  extends SecurityContext
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/PageSecurityContext.java#2 $$Change: 768828 $";

  /**
   * Constructor.
   **/
  public PageSecurityContext (PageImpl      pPage) {
    // A null page or a page without a portal fails here with a NullPointerException.
    super(pPage . getPortal() . getSecurityContext(),
          PortalAccessRights.PAGE_RIGHTS,
          null,
          pPage);
  } // PageSecurityContext

} // class PageSecurityContext
