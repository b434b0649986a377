/*
 * Signals that an account can't be created because its name is already taken.
 */
package atg.security;

/**
 * An account of that name exists already.
 */
public class AccountExistsException extends SecurityException
{
  public AccountExistsException()
  {
  }

  public AccountExistsException(String pMessage)
  {
    super(pMessage);
  }
}
