/*
 * Checked exception that processItem declares. The second constructor keeps the underlying cause
 * along with the message.
 */
package atg.repository.search.indexing.config;

/** Thrown when a collector cannot collect the values of an item. */
public class SearchUpdateException extends Exception
{
  public SearchUpdateException(String pMessage)
  {
    super(pMessage);
  }

  public SearchUpdateException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
