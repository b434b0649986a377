/*
 * Signals an access control entry that the security domain can't accept; both constructors pass
 * straight through to SecurityException.
 */
package atg.security;

/**
 * An access control entry names a persona or right the security domain does not know.
 */
public class InvalidAccessControlEntryException extends SecurityException
{
  public InvalidAccessControlEntryException()
  {
  }

  public InvalidAccessControlEntryException(String pMessage)
  {
    super(pMessage);
  }
}
