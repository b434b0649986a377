package atg.repository;

/**
 * Thrown when an item that was removed is used.
 */
public class RemovedItemException extends RepositoryException
{
  public RemovedItemException() {
    super();
  }

  public RemovedItemException(String pMessage) {
    super(pMessage);
  }

  public RemovedItemException(Throwable pSourceException) {
    super(pSourceException);
  }

  public RemovedItemException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
