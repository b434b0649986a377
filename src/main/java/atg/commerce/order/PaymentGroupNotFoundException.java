/*
 * A CommerceException with only a message, for a payment group id missing from an order.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when a payment group asked for by id is not in the order. */
public class PaymentGroupNotFoundException extends CommerceException
{
  public PaymentGroupNotFoundException(String pMessage) {
    super(pMessage);
  }
}
