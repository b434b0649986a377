package atg.rest.security;

import atg.security.AccessRight;

import java.util.HashMap;

/**
 * Map of the REST access rights keyed by name.
 * 
 * @see atg.rest.security.RestAccessRights
 */
public class RestAccessRightsMap
  extends HashMap<String, AccessRight>
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestAccessRightsMap.java#2 $$Change: 791340 $";

  /**
   * Package-private, so instances are created only inside this package, as RestAccessRights.MAP
   * is.
   */
  RestAccessRightsMap ()
  {
    // These constants are read while RestAccessRights initializes MAP, so MAP must stay declared
    // after them there; otherwise they are still null here.
    addRestAccessRight(RestAccessRights.READ);
    addRestAccessRight(RestAccessRights.WRITE);
    addRestAccessRight(RestAccessRights.EXECUTE);
  }
  
  private void addRestAccessRight(AccessRight pRight)
  {
    // Keyed by the right's own name; a right with a repeated name replaces the earlier one.
    put(pRight.getName(), pRight);
  }

}
