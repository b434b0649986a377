package atg.service.registry.secure;

import atg.security.SecurityException;
import atg.service.registry.Registry;

/**
 * A registry whose items and folders carry owners and access control lists.
 */
public interface SecuredRegistry extends Registry
{
  /** The secured object of the item or folder at pPath */
  public SecuredRegistryObject getSecuredObject(String pPath) throws SecurityException;
}
