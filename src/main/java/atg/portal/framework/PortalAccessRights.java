package atg.portal.framework;

import atg.security.AccessRight;
import atg.security.StandardAccessRights;

/**
 * The access rights that the security contexts of the portal and its elements grant:
 * reading an element, changing it, listing what it holds, and reading or changing its
 * access control list.
 */
public class PortalAccessRights
{
  /** The rights of the portal itself */
  public static final AccessRight[] PORTAL_RIGHTS = {
    StandardAccessRights.READ, StandardAccessRights.WRITE, StandardAccessRights.LIST,
    StandardAccessRights.READ_ACL, StandardAccessRights.WRITE_ACL
  };

  /** The rights of a community */
  public static final AccessRight[] COMMUNITY_RIGHTS = PORTAL_RIGHTS;

  /** The rights of a folder of communities or gear definitions */
  public static final AccessRight[] FOLDER_RIGHTS = PORTAL_RIGHTS;

  /** The rights of a page */
  public static final AccessRight[] PAGE_RIGHTS = {
    StandardAccessRights.READ, StandardAccessRights.WRITE,
    StandardAccessRights.READ_ACL, StandardAccessRights.WRITE_ACL
  };

  /** The rights of a gear */
  public static final AccessRight[] GEAR_RIGHTS = PAGE_RIGHTS;
}
