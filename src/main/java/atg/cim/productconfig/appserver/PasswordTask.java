package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task to set the password for the application server.
 *
 *
 */
public class PasswordTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/PasswordTask.java#3 $$Change: 788278 $";
  private String mPassword;

  /**
   * constructor
   */
  public PasswordTask() {
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // A blank password keeps the task from executing.
    if (Util.isNullOrBlank(mPassword)) {
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    // Stored under "password" in the working selection's props. It is copied to ProductContext by
    // AppServerSelectionPersistenceTask.
    appServerSelection.getProps().put("password", mPassword);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);
    // The message confirms the setting without including the value, unlike the path, domain and
    // hostname tasks.
    mMessage = Util.getMsgResource("PasswordTask.password.set");
    logDebug();
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    return false;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  /**
   * get the password
   * @return password
   */
  public String getPassword() {
    return mPassword;
  }

  /**
   * set the password
   * @param pPassword password
   */
  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }
}
