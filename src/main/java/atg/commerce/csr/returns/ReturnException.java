/*
 * The checked commerce exception for returns and exchanges, with the four usual message and cause
 * constructors.
 */
package atg.commerce.csr.returns;

import atg.commerce.CommerceException;

/** Thrown when a return or exchange cannot be processed. */
public class ReturnException extends CommerceException
{
  public ReturnException() { super(); }
  public ReturnException(String pStr) { super(pStr); }
  public ReturnException(Throwable pSourceException) { super(pSourceException); }
  public ReturnException(String pStr, Throwable pSourceException) { super(pStr, pSourceException); }
}
