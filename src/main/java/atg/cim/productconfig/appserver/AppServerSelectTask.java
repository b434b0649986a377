/*
 * Stores the chosen application server type string in the shared AppServerSelection held by
 * AppServerSelectionContext. canExecute refuses a null or blank type and sets a message saying so.
 * execute sets the type on the selection and writes the selection back to the context. This task
 * offers no undo.
 */
package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Task to select the application server type.
 *
 *
 */
public class AppServerSelectTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectTask.java#3 $$Change: 788278 $";
  /**
   * The empty start value makes canExecute fail until a type is set through the "type" property
   * that AppServerSelectTemplate defines.
   */
  String mType = "";

  /**
   * constructor
   */
  public AppServerSelectTask() {
  }

  /**
   * get type
   * @return type
   */
  public String getType() {
      return mType;
  }

  /**
   * set type
   * @param pType type
   */
  public void setType(String pType) {
      mType = pType;
  }

  /**
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mType)) {
      mMessage = Util.getMsgResource("AppServerSelectTask.property.type");
      return false;
    }
    return true;
  }

  /**
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
    // The value goes in as a plain string; this task does not check it against the AppServer
    // names.
    appServerSelection.setTypeString(mType);
    AppServerSelectionContext.setAppServerSelection(appServerSelection);
  }

  /**
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    return false;
  }

  /**
   * Not applicable
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }
}
