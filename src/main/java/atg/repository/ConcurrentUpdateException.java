/*
 * Signals that an item changed after it was read; the constructors forward an optional message and
 * cause to RepositoryException.
 */
package atg.repository;

/**
 * Thrown when an item was changed by someone else since it was read.
 */
public class ConcurrentUpdateException extends RepositoryException
{
  public ConcurrentUpdateException() {
    super();
  }

  public ConcurrentUpdateException(String pMessage) {
    super(pMessage);
  }

  public ConcurrentUpdateException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ConcurrentUpdateException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
