/*
 * Thrown, with or without a message, when a persona's user authority doesn't vouch for it.
 */
package atg.security;

/**
 * A persona given to a user or a list is not one its user authority vouches for.
 */
public class InvalidPersonaException extends SecurityException
{
  public InvalidPersonaException()
  {
  }

  public InvalidPersonaException(String pMessage)
  {
    super(pMessage);
  }
}
