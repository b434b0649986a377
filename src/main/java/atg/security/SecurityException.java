/*
 * Checked base exception of this package. The permission and account exceptions extend it, and a
 * cause can be attached.
 */
package atg.security;

/**
 * An operation was refused, or security could not be checked.
 */
public class SecurityException extends Exception
{
  public SecurityException()
  {
  }

  public SecurityException(String pMessage)
  {
    super(pMessage);
  }

  public SecurityException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
