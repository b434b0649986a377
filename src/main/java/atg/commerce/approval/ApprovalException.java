/*
 * Approval failure type; every constructor passes its arguments unchanged to CommerceException, so
 * code that catches CommerceException also catches it.
 */
package atg.commerce.approval;

import atg.commerce.CommerceException;

/** Thrown when an order cannot be approved or rejected. */
public class ApprovalException extends CommerceException
{
  public ApprovalException() { super(); }
  public ApprovalException(String pStr) { super(pStr); }
  public ApprovalException(Throwable pSourceException) { super(pSourceException); }
  public ApprovalException(String pStr, Throwable pSourceException) { super(pStr, pSourceException); }
}
