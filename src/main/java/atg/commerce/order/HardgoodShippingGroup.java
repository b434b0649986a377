/*
 * Shipping group for physical goods that holds a postal address. It also declares which of its
 * properties take part in copying, emptiness checks and matching. Those three operations pass the
 * lazily built name list to inherited overloads, and they act only against another
 * HardgoodShippingGroup.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;

import java.util.ArrayList;
import java.util.List;

/** A shipping group that sends physical goods to a postal address. */
public class HardgoodShippingGroup extends ShippingGroupImpl implements ShippingGroupPropertyContainer, ShippingAddressContainer
{
  /**
   * Starts as an empty Address, so the getter returns a non-null value unless null is set.
   */
  private Address mShippingAddress = new Address();

  public Address getShippingAddress() { return mShippingAddress; }

  public void setShippingAddress(Address pShippingAddress) {
    mShippingAddress = pShippingAddress;
    addChangedProperty("shippingAddress");
  }

  private List<String> mPropertyContainerPropertyNames;

  /**
   * Built on the first call; the same list is returned afterwards, so changes made through it
   * affect later calls.
   */
  public List<String> getPropertyContainerPropertyNames() {
    if (mPropertyContainerPropertyNames == null)
      initializePropertyContainerPropertyNames();
    return mPropertyContainerPropertyNames;
  }

  public List<String> initializePropertyContainerPropertyNames() {
    mPropertyContainerPropertyNames = new ArrayList<String>();
    mPropertyContainerPropertyNames.add("shippingAddress");
    mPropertyContainerPropertyNames.add("shippingMethod");
    return mPropertyContainerPropertyNames;
  }

  public void copyProperties(ShippingGroupPropertyContainer pSrc) throws CommerceException {
    // A source of any other type is ignored without error.
    if (pSrc instanceof HardgoodShippingGroup)
      copyProperties((ShippingGroup) pSrc, getPropertyContainerPropertyNames());
  }

  public boolean arePropertiesEmpty() throws CommerceException {
    return arePropertiesEmpty(getPropertyContainerPropertyNames());
  }

  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pOther) throws CommerceException {
    if (pOther instanceof HardgoodShippingGroup)
      return doPropertiesMatch((ShippingGroup) pOther, getPropertyContainerPropertyNames());
    return false;
  }
}
