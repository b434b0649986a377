/*
 * Checked failure for invoice work. Its constructors forward message and cause unchanged to
 * CommerceException.
 */
package atg.commerce.invoice;

import atg.commerce.CommerceException;

/** Thrown when an invoice cannot be made or stored. */
public class InvoiceException extends CommerceException
{
  public InvoiceException() { super(); }
  public InvoiceException(String pStr) { super(pStr); }
  public InvoiceException(Throwable pSourceException) { super(pSourceException); }
  public InvoiceException(String pStr, Throwable pSourceException) { super(pStr, pSourceException); }
}
