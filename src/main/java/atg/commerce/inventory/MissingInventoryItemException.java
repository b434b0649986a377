/*
 * A separate subtype, so a missing item can be caught apart from other inventory failures.
 */
package atg.commerce.inventory;

/** Thrown when the inventory has no entry for an item. */
public class MissingInventoryItemException extends InventoryException
{
  public MissingInventoryItemException(String pMessage) { super(pMessage); }
}
