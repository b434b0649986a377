/*
 * Ties a Relationship to one PaymentGroup and the amount paid through it, both readable and
 * replaceable.
 */
package atg.commerce.order;

/** A relationship whose one end is a payment group, paying an amount. */
public interface PaymentGroupRelationship extends Relationship
{
  public PaymentGroup getPaymentGroup();

  public void setPaymentGroup(PaymentGroup pPaymentGroup);

  public double getAmount();

  public void setAmount(double pAmount);
}
