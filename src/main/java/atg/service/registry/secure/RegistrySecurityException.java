/*
 * Carries a SecurityException through registry calls that throw RegistryException, keeping it both
 * as the cause and in a field for getSecurityException.
 */
package atg.service.registry.secure;

import atg.security.SecurityException;
import atg.service.registry.RegistryException;

/**
 * A registry operation refused or failed by security: wraps the SecurityException.
 */
public class RegistrySecurityException extends RegistryException
{
  SecurityException mSecurityException;

  public RegistrySecurityException(SecurityException pException)
  {
    // The message is copied from the security exception, so callers see the same text.
    super(pException.getMessage(), pException);
    mSecurityException = pException;
  }

  /** The security failure behind this exception */
  public SecurityException getSecurityException()
  {
    return mSecurityException;
  }
}
