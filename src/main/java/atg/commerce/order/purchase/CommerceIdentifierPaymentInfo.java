/*
 * Base class for a shopper's payment choice on one part of an order; subclasses supply the type
 * strings that mark a fixed amount and the remaining amount.
 */
package atg.commerce.order.purchase;

import java.io.Serializable;

/**
 * What a shopper chose to pay for one part of an order (an item, a shipping group or the
 * order): the payment method by name, and an amount or "what remains".
 */
public abstract class CommerceIdentifierPaymentInfo implements Serializable
{
  private String mCommerceIdentifierId;
  public String getCommerceIdentifierId() { return mCommerceIdentifierId; }
  public void setCommerceIdentifierId(String pId) { mCommerceIdentifierId = pId; }

  private String mPaymentMethod;
  public String getPaymentMethod() { return mPaymentMethod; }
  public void setPaymentMethod(String pPaymentMethod) { mPaymentMethod = pPaymentMethod; }

  /**
   * Meaningful only when the relationship type is the subclass's amount type.
   */
  private double mAmount;
  public double getAmount() { return mAmount; }
  public void setAmount(double pAmount) { mAmount = pAmount; }

  private String mRelationshipType;
  /** The relationship type to use: the amount type, or the remaining type by default. */
  public String getRelationshipType() {
    // A null field falls back to the subclass's remaining type, so setting null restores the
    // default instead of leaving the type empty.
    return mRelationshipType != null ? mRelationshipType : getAmountRemainingType();
  }
  public void setRelationshipType(String pType) { mRelationshipType = pType; }

  public abstract String getAmountType();

  public abstract String getAmountRemainingType();
}
