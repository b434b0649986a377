/*
 * Lets callers get a group's destination address without knowing its concrete class.
 */
package atg.commerce.order;

import atg.core.util.Address;

/** A shipping group that ships to a postal address. */
public interface ShippingAddressContainer
{
  public Address getShippingAddress();
}
