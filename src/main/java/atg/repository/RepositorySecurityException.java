/*
 * RepositoryException subclass for denied access. Its constructors only forward to the superclass,
 * and the wrapped security failure, if any, is recovered from the standard cause.
 */
package atg.repository;

/**
 * Thrown when access to a repository or item is denied.
 */
public class RepositorySecurityException extends RepositoryException
{
  public RepositorySecurityException() {
    super();
  }

  public RepositorySecurityException(String pMessage) {
    super(pMessage);
  }

  public RepositorySecurityException(Throwable pSourceException) {
    super(pSourceException);
  }

  public RepositorySecurityException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /** The security failure this exception wraps, or null */
  public atg.security.SecurityException getSecurityException() {
    Throwable cause = getCause();
    // Any other kind of cause, or none, gives null. Built with a message and an
    // atg.security.SecurityException, it returns that exception.
    return (cause instanceof atg.security.SecurityException) ? (atg.security.SecurityException) cause : null;
  }
}
