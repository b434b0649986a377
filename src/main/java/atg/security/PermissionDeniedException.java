/*
 * Thrown when the caller lacks the access right an operation needs. It is a checked
 * SecurityException and can be built with or without a message.
 */
package atg.security;

/**
 * Thrown when the caller lacks the access right that an operation needs.
 */
public class PermissionDeniedException extends SecurityException
{
  public PermissionDeniedException()
  {
  }

  public PermissionDeniedException(String pMessage)
  {
    super(pMessage);
  }
}
