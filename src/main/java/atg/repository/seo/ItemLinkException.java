/*
 * Checked exception raised when a URL template cannot produce a link to an item; it carries a
 * message, an underlying cause, or both.
 */
package atg.repository.seo;

/**
 * Thrown when a URL template cannot turn a URL into a link to an item.
 */
public class ItemLinkException extends Exception
{
  public ItemLinkException(String pMessage) {
    super(pMessage);
  }

  public ItemLinkException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public ItemLinkException(Throwable pSourceException) {
    super(pSourceException);
  }
}
