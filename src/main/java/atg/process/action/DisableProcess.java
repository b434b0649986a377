package atg.process.action;

import atg.core.util.ResourceUtils;
import atg.process.ProcessConstants;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.ProcessUtils;
import atg.process.dms.ProcessMessageSource;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * A predefined action which disables the process of the
 * process instance at hand.  The action uses the process message source
 * to accomplish this task.
 */
public class DisableProcess
extends ActionImpl
implements ActionConstants, ProcessConstants
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/DisableProcess.java#2 $$Change: 768666 $";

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
   * The process-based message source used to disable a process
   */

  ProcessMessageSource mProcessMessageSource;

  /**
   * Configure method
   */

  @Override
  public void configure (Object pConfiguration) throws ProcessException {
    // A configuration of another type throws ClassCastException rather than ProcessException.
    DisableProcessConfiguration config =
      (DisableProcessConfiguration) pConfiguration;

    // Obtain the process message source

    mProcessMessageSource = config.getProcessMessageSource();
    // Checked here, so executeAction uses the source without a null check.
    if (mProcessMessageSource == null) {
      Object[] args = {getActionName()};
      String msg = ResourceUtils.getMsgResource
        ("disableProcessNoProcessMessageSource", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }
  }

  /**
   * Executes the disable process action
   *
   * @param pExecContext the execution context whose process instance
   * names the process to disable
   * @throws ProcessException if an error occurs
   */
  @Override
  protected void executeAction (ProcessExecutionContext pExecContext)
    throws ProcessException {

    // Extract relevant information from the current instance

    RepositoryItem instance = pExecContext.getProcessInstance();

    // The process name is read from the process instance item, not from the subject.
    String processName = (String) ProcessUtils.getNonNullPropertyValue
      (instance, "processName", String.class);

    mProcessMessageSource.fireDisableProcessMessage(processName);
  }

  /**
   * Executes the disable process action on behalf of the given
   * collection of subject instances.
   */

  @Override
  public void execute (ProcessExecutionContext[] pExecContexts)
    throws ActionException {

    // Execute the action on the first context only

    try {
      // Only the first context is executed, so one message is sent per batch. An empty array
      // throws ArrayIndexOutOfBoundsException.
      executeAction (pExecContexts[0]);
    }
    catch (ProcessException e) {
      // Every context is reported as failed, with the default error response. The caught exception
      // is not passed on.
      FailedActionInfo[] infos = new FailedActionInfo[pExecContexts.length];
      for (int i = 0; i < infos.length; i++) {
        infos[i] = new FailedActionInfo(pExecContexts[i]);
      }
      throw new ActionException (infos);
    }
  }

  /**
   * Overrides ActionImpl implementation
   */

  @Override
  public String getActionName() {
    return "disableProcess";
  }
}
