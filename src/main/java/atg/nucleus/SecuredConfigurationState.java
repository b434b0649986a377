package atg.nucleus;

import atg.security.AccessControlEntry;
import atg.security.PermissionDeniedException;
import atg.security.SecurityException;

/**
 * The configuration state of a component that is protected by an access control list (its
 * $access property).
 */
public interface SecuredConfigurationState
{
  /** Sets the access control list of the component */
  public void setAccessControlList(AccessControlEntry [] pAcl) throws SecurityException;

  /** The access control list of the component, or null */
  public AccessControlEntry [] getAccessControlList() throws PermissionDeniedException;
}
