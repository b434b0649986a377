/*
 * A commerce exception that carries only a message and adds no fields or behavior of its own.
 */
package atg.commerce.claimable;

import atg.commerce.CommerceException;

/** A claimable item (store credit, gift certificate, coupon or coupon batch) could not be used. */
public class ClaimableException extends CommerceException
{
  public ClaimableException(String pMessage) {
    super(pMessage);
  }
}
