package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * A form handler: the form submission sets its properties from the form's
 * inputs between beforeSet and afterSet, then calls its handleXXX method for
 * the submit input; exceptions of the setters go to handleFormException.
 */
public interface DropletFormHandler
{
  /** Called before any property is set; false stops the submission. */
  public boolean beforeSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException;

  /** Called after the properties are set and the handler ran; false stops the page. */
  public boolean afterSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException;

  /** Called for an exception thrown while setting an input. */
  public void handleFormException(DropletFormException pException,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse);
}
