/*
 * Gets and replaces the billing Address held by whatever implements it.
 */
package atg.commerce.order;

import atg.core.util.Address;

/** A payment group that has a billing address. */
public interface PaymentAddressContainer
{
  public Address getBillingAddress();

  public void setBillingAddress(Address pBillingAddress);
}
