/*
 * Carries only a message; unlike RelationshipNotFoundException, it has no no-argument constructor.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when an object asked for by id is not in the order. */
public class ShippingGroupNotFoundException extends CommerceException
{
  public ShippingGroupNotFoundException(String pMessage) {
    super(pMessage);
  }
}
