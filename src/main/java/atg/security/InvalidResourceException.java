/*
 * Thrown with or without a message; the message constructor passes it on to SecurityException.
 */
package atg.security;

/**
 * Thrown when a security domain is asked about something it does not protect.
 */
public class InvalidResourceException extends SecurityException
{
  public InvalidResourceException()
  {
  }

  public InvalidResourceException(String pMessage)
  {
    super(pMessage);
  }
}
