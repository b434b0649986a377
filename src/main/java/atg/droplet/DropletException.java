/*
 * Extends ServletException with an optional error code that can be set later. The root cause goes
 * to ServletException and is also available as the source exception.
 */
package atg.droplet;

import javax.servlet.ServletException;

/**
 * An error that a droplet or form handler reports to the page; it may carry
 * an error code for the page to pick a message by.
 */
public class DropletException extends ServletException
{
  String mErrorCode;

  public DropletException(String pMessage) {
    super(pMessage);
  }

  public DropletException(String pMessage, String pErrorCode) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  public DropletException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }

  public DropletException(String pMessage, Throwable pRootCause, String pErrorCode) {
    super(pMessage, pRootCause);
    mErrorCode = pErrorCode;
  }

  /** Returns the error code, or null. */
  public String getErrorCode() {
    return mErrorCode;
  }

  public void setErrorCode(String pErrorCode) {
    mErrorCode = pErrorCode;
  }

  /** Returns the exception that caused this one, or null. */
  public Throwable getSourceException() {
    // Delegates to ServletException.getRootCause.
    return getRootCause();
  }
}
