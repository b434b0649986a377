/*
 * Raised by OrderImpl lookups when no commerce item has the requested id or catalog ref id.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when an object asked for by id is not in the order. */
public class CommerceItemNotFoundException extends CommerceException
{
  public CommerceItemNotFoundException(String pMessage) {
    super(pMessage);
  }
}
