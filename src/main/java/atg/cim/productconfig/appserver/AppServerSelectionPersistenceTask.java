package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Stores the app server selection in <code>ProductContext</code>
 * as default for the next session.
 *
 *
 */
public class AppServerSelectionPersistenceTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectionPersistenceTask.java#2 $$Change: 768683 $";

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // Always executable; there is nothing to validate.
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    return false;
  }

  /**
   * update the input as default for the next session.
   *
   * @param pProgressMonitor progress monitor
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // If nothing was edited, the getter loads from ProductContext, so the same selection is
    // written back unchanged.
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    ProductContext.setAppServerSelection(appServerSelection);
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // Intentionally do nothing.
  }

}
