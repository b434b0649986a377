package atg.rest.security;

import atg.security.AccessRight;
import atg.security.GenericAccessRight;

import java.util.Map;

/**
 * REST access right constants; MAP looks them up by the names "read", "write" and "execute".
 */
public interface RestAccessRights
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestAccessRights.java#2 $$Change: 791340 $";
 
  /**
   * Constant for read access rights.
   */
  public static final AccessRight READ = new GenericAccessRight("read");

  /**
   * Constant for write access rights.
   */
  public static final AccessRight WRITE = new GenericAccessRight("write");

  /**
   * Constant for execute access rights.
   */
  public static final AccessRight EXECUTE = new GenericAccessRight("execute");

  /**
   * Map of the REST access rights keyed by name.
   */
  @SuppressWarnings("rawtypes")
  public static final Map MAP = new RestAccessRightsMap();

}
