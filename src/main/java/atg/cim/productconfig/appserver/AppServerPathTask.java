/*
 * Records a directory path entered by the user in the shared app server selection held by
 * AppServerSelectionContext, under the "path" key of its props. The setter normalizes slashes
 * before storing, and canExecute refuses a null or blank path. execute writes the value into the
 * selection, stores the selection back in the context and builds a message that is then logged at
 * debug level. This task offers no undo.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task to update the application server path.
 *
 *
 */
public class AppServerPathTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
     "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerPathTask.java#3 $$Change: 788278 $";
  private String mPath;

  /**
   * constructor
   */
  public AppServerPathTask() {
  }

  /**
   * get path
   * @return path
   */
  public String getPath() {
    return mPath;
  }

  /**
   * set path
   * @param pPath path
   */
  public void setPath(String pPath) {
    // Normalizing at set time means getPath, canExecute and execute all see the scrubbed form,
    // never the raw input.
    mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mPath)) {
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
    appServerSelection.getProps().put("path", mPath);
    // Storing the selection back keeps the context pointing at this same object, which
    // getAppServerSelection may have just loaded from ProductContext.
    AppServerSelectionContext.setAppServerSelection(appServerSelection);
    mMessage = Util.getMsgResource("AppServerPathTask.path", new Object[] {mPath});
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

}
