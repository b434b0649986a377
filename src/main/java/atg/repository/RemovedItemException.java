/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException. getMessage and getCause therefore behave as for any runtime exception.
 */
package atg.repository;

/**
 * Thrown when an item that was removed is used. Unchecked: it can come from any use of an item,
 * and callers that look items up catch it beside their own exceptions.
 */
public class RemovedItemException extends RuntimeException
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
