package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * AppServerSelectionPersistenceCheckTask looks up the app server selection
 * through the ProductContext.
 */
public class AppServerSelectionPersistenceCheckTask extends Task {
  
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/AppServerSelectionPersistenceCheckTask.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = 1L;

  //-------------------------------------
  /**
   * Constructor
   */
  public AppServerSelectionPersistenceCheckTask ()
  {

  } // end constructor

  /** {@inheritDoc} */
  public boolean canExecute()
  {
    // No precondition; the lookup runs whenever the task is reached.
    return true;
  }
  
  /** {@inheritDoc} */
  public void execute(IProgressMonitor monitor) throws TaskException
  {   
    // the lookup is done only for its effect on the ProductContext
    ProductContext.getAppServerSelection();
  }   
      
  /** {@inheritDoc} */
  public boolean canUndo()
  {
    // Undo is not supported, and undo below does nothing, so the lookup is never reversed.
    return false;
  }
  
  /** {@inheritDoc} */
  public void undo(IProgressMonitor monitor) throws TaskException
  {

  }
  
}
