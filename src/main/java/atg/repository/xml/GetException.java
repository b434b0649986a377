/*
 * Checked exception for failures while writing an item as XML, optionally wrapping the underlying
 * cause, such as a repository or parsing error.
 */
package atg.repository.xml;

/**
 * Thrown when a repository item cannot be written as XML.
 */
public class GetException extends Exception
{
  public GetException(String pMessage) {
    super(pMessage);
  }

  public GetException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public GetException(Throwable pSourceException) {
    super(pSourceException);
  }
}
