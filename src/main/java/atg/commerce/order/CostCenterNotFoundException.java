/*
 * Exception for an unknown cost center id, raised by the cost center lookups; each constructor
 * passes its message and cause unchanged to CommerceException.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when a cost center asked for by id is not in the order. */
public class CostCenterNotFoundException extends CommerceException
{
  public CostCenterNotFoundException() { super(); }
  public CostCenterNotFoundException(String pStr) { super(pStr); }
  public CostCenterNotFoundException(Throwable pSourceException) { super(pSourceException); }
  public CostCenterNotFoundException(String pStr, Throwable pSourceException) { super(pStr, pSourceException); }
}
