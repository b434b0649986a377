package atg.service.registry.secure;

import atg.security.SecuredObject;

/**
 * A registry item or folder as a secured object: its owner and access control list.
 */
public interface SecuredRegistryObject extends SecuredObject
{
  /** The item's path in its registry */
  public String getPath();
}
