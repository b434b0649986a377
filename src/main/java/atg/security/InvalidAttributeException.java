/*
 * Signals an account attribute that the account manager refused, with or without a message.
 */
package atg.security;

/**
 * An account attribute is not allowed; the message names it.
 */
public class InvalidAttributeException extends SecurityException
{
  public InvalidAttributeException()
  {
  }

  public InvalidAttributeException(String pMessage)
  {
    super(pMessage);
  }
}
