/*
 * Carries the payment group whose re-authorization failed and the processor's status message, and
 * builds the exception message from the group's id and that message.
 */
package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.PaymentGroup;

/** Thrown when a payment group of an edited order cannot be authorized for its new amount. */
public class AuthorizationUpdateException extends CommerceException
{
  private PaymentGroup mPaymentGroup;
  private String mStatusMessage;

  public AuthorizationUpdateException(PaymentGroup pPaymentGroup, String pStatusMessage) {
    // pPaymentGroup must not be null, because its id is read here before the fields are set.
    super("Authorization of " + pPaymentGroup.getId() + " failed: " + pStatusMessage);
    mPaymentGroup = pPaymentGroup;
    mStatusMessage = pStatusMessage;
  }

  public PaymentGroup getPaymentGroup() { return mPaymentGroup; }

  public String getStatusMessage() { return mStatusMessage; }
}
