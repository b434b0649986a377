package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * AppAssemblyOptionsSelectionPersistenceCheckTask looks up the app assembly
 * options of each server instance of the current product selection through
 * the ProductContext.
 */
public class AppAssemblyOptionsSelectionPersistenceCheckTask extends Task {
  
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/AppAssemblyOptionsSelectionPersistenceCheckTask.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = 1L;

  //-------------------------------------
  /**
   * Constructor
   */
  public AppAssemblyOptionsSelectionPersistenceCheckTask ()
  {

  } // end constructor

  /** {@inheritDoc} */
  public boolean canExecute()
  {
    // No precondition; the lookups run whenever the task is reached.
    return true;
  }
  
  /** {@inheritDoc} */
  public void execute(IProgressMonitor monitor) throws TaskException
  {
    // the lookups are done only for their effect on the ProductContext
    ServerInstance[] serverInsts = ProductContext.getProductSelection().getServerInstances();
    String serverID = null;
    // A selection without server instances has nothing to look up, so the task then does nothing.
    if(serverInsts != null){
      for(ServerInstance serverInst: serverInsts){
        serverID = serverInst.getId();
        ProductContext.getAppAssemblyOptions(serverID);
      }
    }
  }
   
  /** {@inheritDoc} */
  public boolean canUndo()
  {
    // Undo is not supported, and undo below does nothing.
    return false;
  }

  /** {@inheritDoc} */
  public void undo(IProgressMonitor monitor) throws TaskException
  {

  }
  
}
