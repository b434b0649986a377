/*
 * Collects the form exceptions raised while one form submission is applied, then picks where the
 * browser goes at the end. beforeSet empties both vectors when a submission starts.
 * handleFormException and addFormException append to mFormExceptions while values are set, and
 * checkFormRedirect reads getFormError to choose the failure or success URL. The vectors are
 * per-handler state shared by these calls, so at any time they hold only the current submission's
 * exceptions.
 */
package atg.droplet;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * Base of form handlers: collects the form exceptions of a submission and
 * redirects to a success or an error URL when it ends.
 */
public class GenericFormHandler extends GenericService
  implements DropletFormHandler
{
  /** the form exceptions of the current submission */
  Vector mFormExceptions = new Vector();

  /** exceptions that were not DropletExceptions */
  Vector mUncheckedFormExceptions = new Vector();

  //-------------------------------------
  // property: formExceptions
  public Vector getFormExceptions() {
    // Returns the live vector, so a caller that changes it changes the handler's own list.
    return mFormExceptions;
  }

  public void setFormExceptions(Vector pFormExceptions) {
    // A null argument becomes an empty vector, so addFormException and getFormError never meet a
    // null field.
    mFormExceptions = pFormExceptions == null ? new Vector() : pFormExceptions;
  }

  // property: uncheckedFormExceptions
  public Vector getUncheckedFormExceptions() {
    return mUncheckedFormExceptions;
  }

  public void setUncheckedFormExceptions(Vector pUncheckedFormExceptions) {
    mUncheckedFormExceptions = pUncheckedFormExceptions == null ? new Vector() : pUncheckedFormExceptions;
  }

  /** Adds a form exception of the current submission. */
  public void addFormException(DropletException pException) {
    mFormExceptions.addElement(pException);
  }

  /** Returns true if the current submission has form exceptions. */
  public boolean getFormError() {
    return !mFormExceptions.isEmpty();
  }

  /** Drops the form exceptions. */
  public void resetFormExceptions() {
    // Both vectors are emptied in place, so anyone holding the vector from getFormExceptions also
    // sees the empty list.
    mFormExceptions.removeAllElements();
    mUncheckedFormExceptions.removeAllElements();
  }

  //-------------------------------------
  // DropletFormHandler

  /** Clears the exceptions of the previous submission. */
  public boolean beforeSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    // Runs before any property is set, so exceptions from the previous submission can never make
    // this one look failed.
    resetFormExceptions();
    return true;
  }

  public boolean afterSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    return true;
  }

  /** Keeps the exception as a form exception. */
  public void handleFormException(DropletFormException pException,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
  {
    addFormException(pException);
  }

  //-------------------------------------
  /**
   * Redirects to the error URL if there are form exceptions, else to the
   * success URL; a null URL means no redirect.
   *
   * @return false if a redirect was sent (the page stops), else true
   */
  public boolean checkFormRedirect(String pSuccessURL, String pFailureURL,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The choice depends only on whether mFormExceptions has entries at this moment; e.g. one
    // exception with failure URL "err.jsp" redirects to "err.jsp" and returns false.
    String url = getFormError() ? pFailureURL : pSuccessURL;
    // An empty string is treated like null: nothing is sent and the page carries on.
    if (url == null || url.length() == 0)
      return true;
    if (isLoggingDebug())
      logDebug("redirecting to " + url);
    pResponse.sendLocalRedirect(url, pRequest);
    return false;
  }
}
