package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task to set the hostname of the admin server.  The setting is stored in <code>AppServerSelection.getProps()</code>.
 *
 *
 */
public class HostnameTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/HostnameTask.java#2 $$Change: 768683 $";
  private String mHostname;

  /**
   * constructor
   */
  public HostnameTask() {
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // Only null and the empty string block execution; the check does no trimming.
    if (mHostname != null && !mHostname.equals("")) {
      return true;
    }
    return false;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    // Stored under "hostname" in the working selection only. It reaches ProductContext when
    // AppServerSelectionPersistenceTask runs.
    appServerSelection.getProps().put("hostname", mHostname);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);
    mMessage = "Hostname to admin server set to " + mHostname;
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
   * get the hostname
   * @return hostname
   */
  public String getHostname() {
    return mHostname;
  }

  /**
   * set the hostname
   * @param pHostname hostname
   */
  public void setHostname(String pHostname) {
    // The hostname is stored exactly as given, with no normalization.
    mHostname = pHostname;
  }
}
