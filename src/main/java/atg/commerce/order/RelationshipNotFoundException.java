/*
 * Carries only an optional message; the shown removers and getters pass it either the missing id
 * or a localized text naming it.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when a relationship asked for by id is not held. */
public class RelationshipNotFoundException extends CommerceException
{
  public RelationshipNotFoundException() {
    super();
  }

  public RelationshipNotFoundException(String pMessage) {
    super(pMessage);
  }
}
