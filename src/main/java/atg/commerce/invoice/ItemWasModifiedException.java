/*
 * An InvoiceException that records which invoice changed while in use. The id goes both into the
 * message and into a field, so handlers need not parse the text.
 */
package atg.commerce.invoice;

/** Thrown when an invoice item changed in the repository while it was being worked on. */
public class ItemWasModifiedException extends InvoiceException
{
  private String mRepositoryId;

  public ItemWasModifiedException(String pRepositoryId) {
    super("Invoice " + pRepositoryId + " was modified");
    mRepositoryId = pRepositoryId;
  }

  public ItemWasModifiedException(String pRepositoryId, Throwable pSourceException) {
    super("Invoice " + pRepositoryId + " was modified", pSourceException);
    mRepositoryId = pRepositoryId;
  }

  public String getRepositoryId() { return mRepositoryId; }
}
