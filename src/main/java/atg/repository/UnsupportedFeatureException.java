/*
 * Signals that a repository lacks a requested feature. Its four constructors pass the message and
 * cause straight to RepositoryException, so callers catching that type also catch this one.
 */
package atg.repository;

/**
 * Thrown when a repository does not offer the feature asked for.
 */
public class UnsupportedFeatureException extends RepositoryException
{
  public UnsupportedFeatureException() {
    super();
  }

  public UnsupportedFeatureException(String pMessage) {
    super(pMessage);
  }

  public UnsupportedFeatureException(Throwable pSourceException) {
    super(pSourceException);
  }

  public UnsupportedFeatureException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
