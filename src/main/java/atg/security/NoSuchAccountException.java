/*
 * Thrown when no account has the requested name. Callers here pass that name as the message.
 */
package atg.security;

/**
 * No account has the name asked for.
 */
public class NoSuchAccountException extends SecurityException
{
  public NoSuchAccountException()
  {
  }

  public NoSuchAccountException(String pMessage)
  {
    super(pMessage);
  }
}
