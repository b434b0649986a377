/*
 * Checked exception for failures while filling a shipping group container. One constructor takes a
 * message, and the other wraps the underlying cause.
 */
package atg.commerce.order.purchase;

import atg.commerce.CommerceException;

/** Thrown when the shipping groups of a shopper cannot be set up. */
public class ShippingGroupInitializationException extends CommerceException
{
  public ShippingGroupInitializationException(String pMessage) { super(pMessage); }
  public ShippingGroupInitializationException(Throwable pSourceException) { super(pSourceException); }
}
