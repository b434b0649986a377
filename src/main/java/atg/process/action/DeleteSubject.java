package atg.process.action;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * A predefined action which can be configured to delete
 * a subject of a particular type on behalf of the instance
 * being executed.
 */

public class DeleteSubject
extends ActionImpl
implements ActionConstants
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/DeleteSubject.java#2 $$Change: 768666 $";

  /**
   * Parameter name resource
   */

  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /**
   * Resource bundle
   */

  static private ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * The repository containing the subject to be deleted
   */

  MutableRepository mSubjectRepository;

  /**
   * The type of the subject in the repository
   */

  String mSubjectType;

  /**
   * Configure method 
   */

  @Override
  public void configure (Object pConfiguration) throws ProcessException {
    // A configuration of another type throws ClassCastException, not ProcessException; a null
    // configuration throws NullPointerException on the next call.
    DeleteSubjectConfiguration config =
      (DeleteSubjectConfiguration) pConfiguration;

    // Obtain the subject repository

    mSubjectRepository = config.getSubjectRepository();
    // Both settings are checked here, so executeAction uses them without null checks.
    if (mSubjectRepository == null) {
      Object[] args = {getActionName()};
      String msg = ResourceUtils.getMsgResource
        ("deleteSubjectNoSubjectRepository", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }

    // Obtain the item type of the subject in the subject repository

    mSubjectType = config.getSubjectType();
    if (mSubjectType == null) {
      Object[] args = {getActionName()};
      String msg = ResourceUtils.getMsgResource
        ("deleteSubjectNoSubjectType", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }
  }

  /**
   * Executes the delete subject action.
   *
   * @param pExecContext the execution context whose subject is deleted
   * @throws ProcessException if an error occurs
   */

  @Override
  protected void executeAction (ProcessExecutionContext pExecContext)
    throws ProcessException {
    // Removes the subject's item by its repository id, using the configured item type.
    String subjectId = pExecContext.getSubject().getRepositoryId();
    try {
      mSubjectRepository.removeItem (subjectId, mSubjectType);
    }
    catch (RepositoryException e) {
      // Wrapped so that ActionImpl.execute reports the failure as a failed action info.
      throw new ProcessException (e.toString(), e);
    }
  }

  /**
   * Executes the delete subject action, then throws an action exception
   * whose error response indicates that the subject has been deleted.
   */

  @Override
  public void execute (ProcessExecutionContext pExecContext)
    throws ActionException {
    // If the removal fails, the ActionException from super propagates with the default response,
    // and the one below is never thrown.
    super.execute (pExecContext);
    // Thrown even on success, to signal that the instance's subject no longer exists.
    throw new ActionException (new FailedActionInfo (pExecContext),
                               ERROR_RESPONSE_INSTANCE_DELETED);
  }

  /**
   * Executes the delete subject action, then throws an action exception
   * whose error response indicates that the subjects have been deleted.
   */

  @Override
  public void execute (ProcessExecutionContext[] pExecContexts)
    throws ActionException {
    // If any context fails, the exception from super propagates, and none of the contexts is
    // reported as deleted, including those removed successfully.
    super.execute (pExecContexts);

    // One info per context, in context order, all marked as deleted.
    FailedActionInfo[] infos = new FailedActionInfo[pExecContexts.length];
    for (int i = 0; i < infos.length; i++) {
      infos[i] = new FailedActionInfo(pExecContexts[i]);
    }
    throw new ActionException
      (infos, ERROR_RESPONSE_INSTANCE_DELETED);
  }

  /**
   * Overrides ActionImpl implementation
   */

  @Override
  public String getActionName() {
    return "deleteSubject";
  }
}
