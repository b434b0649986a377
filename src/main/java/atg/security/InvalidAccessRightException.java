/*
 * Thrown with or without a message; the message constructor passes it on to SecurityException.
 */
package atg.security;

/**
 * Thrown when a security domain is asked about a right it does not know.
 */
public class InvalidAccessRightException extends SecurityException
{
  public InvalidAccessRightException()
  {
  }

  public InvalidAccessRightException(String pMessage)
  {
    super(pMessage);
  }
}
