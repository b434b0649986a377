/*
 * Checked failure for inventory operations; each constructor passes its message and cause
 * unchanged to CommerceException.
 */
package atg.commerce.inventory;

import atg.commerce.CommerceException;

/** Thrown when the inventory cannot do what it is asked. */
public class InventoryException extends CommerceException
{
  public InventoryException() { super(); }
  public InventoryException(String pMessage) { super(pMessage); }
  public InventoryException(Throwable pSourceException) { super(pSourceException); }
  public InventoryException(String pMessage, Throwable pSourceException) { super(pMessage, pSourceException); }
}
