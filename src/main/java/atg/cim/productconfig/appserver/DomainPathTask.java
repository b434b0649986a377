package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task to set the domain path for the <code>AppServerSelection</code>.
 *
 *
 */
public class DomainPathTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/DomainPathTask.java#3 $$Change: 788278 $";
  private String mDomainPath;

  /**
   * constructor
   */
  public DomainPathTask() {
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // Only null and the empty string block execution; the check does no trimming.
    if (mDomainPath != null && !mDomainPath.equals("")) {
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
    // Stored under "domainPath" in the working selection only. It reaches ProductContext when
    // AppServerSelectionPersistenceTask runs.
    appServerSelection.getProps().put("domainPath", mDomainPath);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);
    mMessage = Util.getMsgResource("DomainPathTask.path.set.to", new Object[] { mDomainPath });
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
   * get the domain path
   * @return domain path
   */
  public String getDomainPath() {
      return mDomainPath;
  }

  /**
   * set domain path
   * @param pPath domain path
   */
  public void setDomainPath(String pPath) {
      // The domain path is normalized on set, so the scrubbed form is what gets stored.
      mDomainPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }
}
